package app.auth.interactor

import app.api.AccountRepository
import app.core.UseCase
import app.core.asRight

class GetAccounts(private val accountRepository: AccountRepository) : UseCase() {

    override suspend fun run() = asRight(accountRepository.getCurrentAccount())

}
