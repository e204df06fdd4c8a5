/*
 * Looks up one account by a stored login through the repository; set the login with the chainable
 * setLogin before calling run.
 */
package app.auth.interactor

import app.api.AccountRepository
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.AppAccount

class AddAccount(
    private val accountRepository: AccountRepository
) : UseCase<AppAccount>() {

    private var login: String? = null

    override suspend fun run() = asRight(accountRepository.loadAccountByLogin(login))

    fun setLogin(login: String?) = apply { this.login = login }

}
