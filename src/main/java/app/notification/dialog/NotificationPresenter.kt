package app.notification.dialog

import app.appupdate.IntentNavigator
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import presenter.ViewAction

class NotificationPresenter(
    private val subscriber: EventSubscriber,
    private val navigator: ScreenRouter,
    private val intentNavigator: IntentNavigator,
) : ViewAction<NotificationView>() {
}
