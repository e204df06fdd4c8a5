package app.account

import app.api.AccountRepository
import app.config.EndpointConfig
import app.core.SimpleErrorException
import app.mapper.toAccount
import com.jalberix.bravaro.domain.entities.AppAccount
import android.accounts.Account
import domain.account.AccountRepository as AccountStore

/**
 * The accounts the app works with, over the accounts Android's AccountManager keeps for it.
 */
class AccountRepositoryImpl(private val accountStore: AccountStore) : AccountRepository {

    // The token of the account with this name, as AccountManager hands it out
    override suspend fun validateLogin(login: String): String =
        accountStore.getAccountToken(findAccount(login))

    // Removes the account from AccountManager
    override suspend fun updateAccount(account: AppAccount) {
        accountStore.removeAccount2(account.toAccount())
    }

    override val currentAccount: AppAccount
        get() = accountStore.currentAccount?.let { toAppAccount(it) }
            ?: throw SimpleErrorException("No current account")

    // Adds an account through the login page (for the given user when the login is known)
    override suspend fun loadAccountByLogin(login: String?): AppAccount {
        val account = accountStore.addAccount(
            login,
            EndpointConfig.getLoginUrl(),
            null,
            false,
            true
        ) ?: throw SimpleErrorException("No account added")
        return AppAccount(account.name, account.type, account.sdkUrl, account.token)
    }

    // Makes the account the current one
    override suspend fun deleteAccount(account: AppAccount) {
        accountStore.updateAccount(account.toAccount())
    }

    override suspend fun fetchAccounts() {
        accountStore.sync()
    }

    // Drops the account's token: it stays in the list and logs in again through the login page
    override fun setCurrentAccount(account: AppAccount) {
        accountStore.invalidateAuthToken(account.toAccount())
    }

    override fun getAccounts(showAll: Boolean): List<AppAccount> =
        accountStore.getAccounts().map { toAppAccount(it) }

    private fun findAccount(name: String): Account =
        accountStore.getAccounts().firstOrNull { it.name == name }
            ?: throw SimpleErrorException("No account $name")

    private fun toAppAccount(account: Account) =
        AppAccount(account.name, account.type, accountStore.getBaseUrl(account))
}
