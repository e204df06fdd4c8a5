package app.home

import com.jalberix.bravaro.domain.entities.UserMessage

internal class CmsMessagesHandler(
    private val presenter: RootPresenter
) {
    fun onCmsMessages(list: List<UserMessage>) {
        if (list.isEmpty() || list.all { it.isRead == false }) {
            presenter.callRunOnView { view -> showCmsMessages(presenter, view) }
        }
    }

    private fun showCmsMessages(presenter: RootPresenter, view: HomeView) {
        presenter.callAddEvent(CheckType.CMS_MESSAGES)
    }
}
