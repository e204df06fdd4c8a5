/*
 * Ends a session through the session store and can refresh accounts first. When keepAccounts is
 * true, the default, run re-sets the current account and fetches accounts before saving
 * credentials; the flag is also passed to saveCredentials.
 */
package app.auth.interactor

import app.api.AccountRepository
import app.api.SessionStore
import app.core.UseCase
import app.core.asRight

class Logout(
    private val sessionRepository: SessionStore,
    private val accountRepository: AccountRepository
) : UseCase<Unit>() {

    private var keepAccounts: Boolean = true

    override suspend fun run() = kotlin.run {
        if (keepAccounts) {
            accountRepository.setCurrentAccount(accountRepository.currentAccount)
            accountRepository.fetchAccounts()
        }
        sessionRepository.saveCredentials(sessionRepository.getLanguageCode(), keepAccounts)
        asRight(Unit)
    }

    fun setKeepAccounts(keepAccounts: Boolean) = apply { this.keepAccounts = keepAccounts }

}
