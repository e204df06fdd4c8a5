package app.auth.interactor

import app.api.AccountRepository
import app.core.UseCase
import app.core.asRight

class AddAccount(
    private val accountRepository: AccountRepository
) : UseCase() {

    private var login: String? = null

    override suspend fun run() = asRight(accountRepository.loadAccountByLogin(login))

    fun setLogin(login: String?) = apply { this.login = login }

}
