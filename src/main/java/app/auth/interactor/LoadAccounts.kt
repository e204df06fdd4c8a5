/*
 * Fetches the account list from the repository with an includeBlocked flag, which a chained setter
 * can change before run.
 */
package app.auth.interactor

import app.api.AccountRepository
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.AppAccount

class LoadAccounts(private val accountRepository: AccountRepository) : UseCase<List<AppAccount>>() {

    /**
     * Defaults to true if the setter is never called.
     */
    private var includeBlocked: Boolean = true

    override suspend fun run() = asRight(accountRepository.getAccounts(includeBlocked))

    fun setIncludeBlocked(includeBlocked: Boolean) = apply { this.includeBlocked = includeBlocked }

}
