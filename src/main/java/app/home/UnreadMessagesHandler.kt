package app.home

import com.jalberix.bravaro.domain.entities.UserMessage

internal class UnreadMessagesHandler(
    private val presenter: RootPresenter
) {
    fun onMessages(list: List<UserMessage>) {
        val unreadMessages = list.filter { it.isRead == false }
        if (unreadMessages.isNotEmpty()) {
            presenter.callRunOnView { view -> showUnread(presenter, unreadMessages, view) }
        } else {
            presenter.callRunOnView { view -> showNoUnread(presenter, view) }
        }
    }

    private fun showUnread(
        presenter: RootPresenter,
        unreadMessages: List<UserMessage>,
        view: HomeView
    ) {
        presenter.callRemoveEvent(CheckType.CMS_MESSAGES)

        if (!presenter.isUpdatePending()) {
            if (unreadMessages.size > 1) {
                view.showMessageWithAction(unreadMessages.first())
            } else {
                view.showMessage(unreadMessages.first())
            }
            presenter.setUpdatePending(true)
        }
    }

    private fun showNoUnread(presenter: RootPresenter, view: HomeView) {
        presenter.callAddEvent(CheckType.CMS_MESSAGES)
    }
}
