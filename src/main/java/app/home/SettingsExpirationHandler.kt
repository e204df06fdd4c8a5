package app.home

import com.jalberix.bravaro.domain.entities.Settings

internal class SettingsExpirationHandler(
    private val presenter: RootPresenter
) {
    fun onSettings(it: Settings) {
        presenter.callRunOnView { view -> showExpiration(presenter, view) }
    }

    private fun showExpiration(presenter: RootPresenter, view: HomeView) {
        presenter.callRemoveEvent(CheckType.EXPIRATION)
    }
}
