/*
 * Passes the account given to the chained setAccount to the repository's updateAccount, then
 * returns Unit.
 */
package app.auth.interactor

import app.api.AccountRepository
import app.api.SessionStore
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.AppAccount

class RemoveAccount(
    private val sessionRepository: SessionStore,
    private val accountRepository: AccountRepository
) : UseCase<Unit>() {

    private var account: AppAccount? = null

    override suspend fun run() = kotlin.run {
        // Throws NullPointerException if setAccount was not called first.
        accountRepository.updateAccount(account!!)
        asRight(Unit)
    }

    fun setAccount(account: AppAccount) = apply { this.account = account }

}
