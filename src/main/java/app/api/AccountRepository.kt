/*
 * Declares the account operations. Loading, validating, updating, deleting and fetching accounts
 * are suspend calls that need a coroutine, while currentAccount, setCurrentAccount and getAccounts
 * are plain calls.
 */
package app.api

import remote.client.ServerErrorException as ServerException
import com.jalberix.bravaro.domain.entities.AppAccount

interface AccountRepository {
    @Throws(ServerException::class)
    suspend fun validateLogin(login: String): String
    suspend fun updateAccount(account: AppAccount)
    val currentAccount: AppAccount
    suspend fun loadAccountByLogin(login: String?): AppAccount
    suspend fun deleteAccount(account: AppAccount)
    suspend fun fetchAccounts()
    fun setCurrentAccount(account: AppAccount)
    fun getAccounts(showAll: Boolean): List<AppAccount>
}
