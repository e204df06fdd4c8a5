package app.home

import com.jalberix.bravaro.domain.entities.ExpirationInfo

internal class ExpirationAlertHandler(
    private val presenter: RootPresenter
) {
    fun onExpirationInfo(expirationInfo: ExpirationInfo) {
        presenter.callRunOnView { view -> showAlerts(expirationInfo, presenter, view) }
    }

    private fun showAlerts(
        expirationInfo: ExpirationInfo,
        presenter: RootPresenter,
        view: HomeView
    ) {
        if (expirationInfo.shouldShowAlert) {
            presenter.callRemoveEvent(CheckType.EXPIRATION)
        }
        if (expirationInfo.shouldShowPopupAlert) {
            view.showAccountExpiry(expirationInfo.daysLeft)
        }
    }
}
