/*
 * Handles the two login events from the screen and opens the next screen only when the interactors
 * succeed. A Login event adds an account and then opens the login-or-list screen. An AuthHash
 * event sets the session hash, then submits the post-initialization batch, and opens the root
 * controller only once both steps succeed.
 */
package app.account.login

import androidx.lifecycle.ViewModel
import app.appupdate.ScreenRouter
import app.auth.interactor.AddAccount
import app.auth.interactor.SetSessionHash
import app.interactor.SubmitBatch

class AddAccountViewModel(
    private val addAccount: AddAccount,
    private val loginWithAuthHash: SetSessionHash,
    private val doPostInitialization: SubmitBatch,
    private val appNavigator: ScreenRouter
) : ViewModel() {

    private fun addAccount() {
        addAccount.execute {
            it.fold({
            }) {
                appNavigator.openLoginOrList(true)
            }
        }
    }

    private fun loginWithAuthHash(hash: String) {
        loginWithAuthHash.setHash(hash).execute {
            it.fold({
            }) {
                // The batch runs only after the hash is set successfully, and navigation waits for
                // the batch as well.
                doPostInitialization.execute { result ->
                    result.fold({
                    }) {
                        appNavigator.openRootController()
                    }
                }
            }
        }
    }

    /**
     * Login is matched by equality, while AuthHash is type-checked so its hash can be read; any
     * other event does nothing.
     */
    fun handleUiEvent(uiEvent: SingleLoginUiEvent) {
        if (uiEvent == SingleLoginUiEvent.Login) {
            addAccount()
        } else if (uiEvent is SingleLoginUiEvent.AuthHash) {
            loginWithAuthHash(uiEvent.hash)
        }
    }

}
