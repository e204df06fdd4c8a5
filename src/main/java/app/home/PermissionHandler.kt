package app.home

import app.features.FeatureFlags

internal class PermissionHandler(
    private val presenter: RootPresenter
) {
    fun onPermission(result: Boolean) {
        if (result && FeatureFlags.canUseAlerts()) {
            presenter.callRunOnView { view -> refreshData(view) }
        }
        presenter.getSetIsFirstStart().execute(PermissionEmptyHandler::accept)
    }

    private fun refreshData(view: HomeView) {
        view.showNotificationPermissionDialog()
    }
}
