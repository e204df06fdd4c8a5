/*
 * Declares the account operations on Android Account objects: syncing, updating, adding and
 * removing accounts, and reading or invalidating their auth tokens. Changes and token fetches are
 * suspend functions. Token invalidation and the reads of the account list and base URL are plain
 * calls.
 */
package domain.account

import android.accounts.Account
import com.jalberix.bravaro.data.model.AppAccount

/**
 * The app's accounts as Android's AccountManager keeps them (implemented by account.AccountService).
 */
interface AccountRepository {

    suspend fun sync()

    suspend fun updateAccount(account: Account)

    val currentAccount: Account?

    suspend fun addAccount(
        loginName: String?,
        baseUrlString: String?,
        loginUrlString: String?,
        serverChangeAvailable: Boolean,
        javaScriptEnable: Boolean
    ): AppAccount?

    suspend fun removeAccount2(account: Account)

    suspend fun getAccountToken(account: Account): String

    fun invalidateAuthToken(account: Account)

    fun getAccounts(): MutableList<Account>

    fun getBaseUrl(account: Account): String?
}
