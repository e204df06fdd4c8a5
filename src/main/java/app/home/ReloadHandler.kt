package app.home

internal class ReloadHandler(private val presenter: RootPresenter) {
    fun onTrigger(it: Unit) {
        presenter.callRunOnView { view -> refreshView(presenter, view) }
    }

    private fun refreshView(presenter: RootPresenter, view: HomeView) {
        presenter.getAppNavigator().openRootController()
    }
}
