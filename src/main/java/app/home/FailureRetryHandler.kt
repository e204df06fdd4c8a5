package app.home

import password.PasswordChangeResult

internal class FailureRetryHandler(
    private val presenter: RootPresenter,
    private val currentAppName: String,
    private val currentAppId: String,
    private val currentDevice: String
) {
    fun onFailure(failure: PasswordChangeResult) {
        when (failure) {
            is PasswordChangeResult.InvalidInput -> {
                presenter.callUpdateToken(currentAppName, currentAppId, currentDevice)
            }
            else -> Unit
        }
    }
}
