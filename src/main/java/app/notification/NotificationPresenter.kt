/*
 * Presenter for NotificationView that adds nothing to Mosby's MvpBasePresenter.
 */
package app.notification

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class NotificationPresenter : MvpBasePresenter<NotificationView>()
