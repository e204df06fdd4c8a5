package app.home

import com.jalberix.bravaro.domain.entities.NotificationMessage

internal class NotificationsHandler(
    private val presenter: RootPresenter
) {
    fun onNotifications(messages: List<NotificationMessage>) {
        if (messages.isNotEmpty()) {
            presenter.callRunOnView { view -> showNotifications(presenter, view) }
        }
    }

    private fun showNotifications(presenter: RootPresenter, view: HomeView) {
        presenter.callRemoveEvent(CheckType.NOTIFICATIONS)
    }
}
