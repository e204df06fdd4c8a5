/*
 * Passes a stored account to the repository's deleteAccount; the public accountRepository and the
 * account are both lateinit, so each must be assigned before run.
 */
package app.auth.interactor

import app.api.AccountRepository
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.AppAccount

class SetActiveAccount : UseCase<Unit>() {

    lateinit var accountRepository: AccountRepository
    private lateinit var account: AppAccount


    override suspend fun run() = kotlin.run {
        accountRepository.deleteAccount(account)
        asRight(Unit)
    }


    fun setAccount(account: AppAccount) = apply { this.account = account }

}
