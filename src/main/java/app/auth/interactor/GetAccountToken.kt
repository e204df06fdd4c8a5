/*
 * Returns the String from validateLogin for a stored account name; setAccountName must come before
 * run, because run reads a lateinit field.
 */
package app.auth.interactor

import app.api.AccountRepository
import app.core.UseCase
import app.core.asRight

class GetAccountToken(private val accountRepository: AccountRepository) : UseCase<String>() {

    private lateinit var accountName: String

    override suspend fun run() = asRight(accountRepository.validateLogin(accountName))

    fun setAccountName(accountName: String) = apply { this.accountName = accountName }

}
