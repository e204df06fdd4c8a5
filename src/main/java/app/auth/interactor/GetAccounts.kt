/*
 * Returns the repository's currentAccount as the use case result, with nothing to set before
 * running.
 */
package app.auth.interactor

import app.api.AccountRepository
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.AppAccount

class GetAccounts(private val accountRepository: AccountRepository) : UseCase<AppAccount>() {

    override suspend fun run() = asRight(accountRepository.currentAccount)

}
