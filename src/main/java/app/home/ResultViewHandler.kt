package app.home

import app.notification4.AppAccessState

internal class ResultViewHandler(
    private val presenter: RootPresenter,
    private val currentAppName: String,
    private val currentAppId: String,
    private val currentDevice: String
) {
    fun onResult(result: AppAccessState) {
        presenter.callRunOnView { view ->
            showResult(result, presenter, currentAppName, currentAppId, currentDevice, view)
        }
    }

    private fun showResult(
        result: AppAccessState,
        presenter: RootPresenter,
        currentAppName: String,
        currentAppId: String,
        currentDevice: String,
        view: HomeView
    ) {
        when (result) {
            is AppAccessState.EnabledState -> Unit
            is AppAccessState.DisabledState -> view.showRemoveRemoteAppsDialog()
            is AppAccessState.NotFoundState -> {
                presenter.registerPushNotificationsForApp(currentAppName, currentAppId, currentDevice)
            }
        }
    }
}
