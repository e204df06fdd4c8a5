/*
 * Presenter for the notification screen; it holds an event subscriber, a screen router and an
 * intent navigator but adds no behaviour of its own.
 */
package app.notification.dialog

import app.appupdate.IntentNavigator
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.appupdate.BasePresenter

class NotificationPresenter(
    private val subscriber: EventSubscriber,
    private val navigator: ScreenRouter,
    private val intentNavigator: IntentNavigator,
) : BasePresenter<NotificationView>() {
}
