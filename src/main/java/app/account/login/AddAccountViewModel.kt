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
            it.alsoLeft({
            }) {
                appNavigator.openLoginOrList(true)
            }
        }
    }

    private fun loginWithAuthHash(hash: String) {
        loginWithAuthHash.setHash(hash).execute {
            it.alsoLeft({
            }) {
                doPostInitialization.execute { result ->
                    result.alsoLeft({
                    }) {
                        appNavigator.openRootController()
                    }
                }
            }
        }
    }

    fun onUiEvent(uiEvent: CameraItem) {
        if (uiEvent == CameraItem.CameraSelectListener) {
            addAccount()
        } else if (uiEvent is CameraItem.LoginWithHash) {
            loginWithAuthHash(uiEvent.hash)
        }
    }

}
