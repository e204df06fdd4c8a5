/*
 * Wraps the Android AccountManager for one account type and turns its callback calls into suspend
 * functions. Each one builds a request, passes a callback that holds the coroutine's continuation,
 * and returns when that callback resumes it. The activity is held weakly and passed on each call
 * so the authenticator can show its own screens. Adding an account runs addAccountInternal, reads
 * the token and account name from the result bundle, finds the account, reads its stored base URL
 * and waits for updateAccount before building an AppAccount.
 */
package account

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.app.Activity
import android.os.Bundle
import domain.account.AccountRepository
import com.jalberix.bravaro.data.model.AppAccount
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import account.AccountHelper

class AccountService(
    activity: Activity,
    private val accountType: String
) : AccountRepository {

    /**
     * Held weakly so the service does not keep a finished activity alive. Every call reads it
     * again, and passes null onward once the activity has been collected.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    private val accountManager: AccountManager =
        AccountManager.get(activityRef.get())

    private suspend fun addAccountInternal(
        loginName: String?,
        baseUrlString: String?,
        loginUrlString: String?,
        serverChangeAvailable: Boolean,
        javaScriptEnable: Boolean
    ): Bundle = suspendCoroutine { continuation ->
        val options = Bundle().apply {
            // This value may be overwritten below with the base URL stored for an account of the
            // same name that is already registered.
            putString("key_base_url_extra", baseUrlString)
            putString("key_login_url_css", loginUrlString)
            putBoolean("change_server_available", serverChangeAvailable)
            putBoolean("java_script_enable", javaScriptEnable)
            putString(
                "key_package_extra",
                activityRef.get()?.packageName
            )
            // With a login name, the authenticator is told which user exists. If an account of
            // that name is registered, its stored base URL replaces the passed one and a sync
            // starts without waiting. If getUserData throws SecurityException, putString never
            // runs, so the passed URL stays and no sync starts.
            if (!loginName.isNullOrEmpty()) {
                putString("key_exists_user", loginName)
                accounts.find { account -> account.name == loginName }?.let {
                    try {
                        putString(
                            "key_base_url_extra",
                            AccountManager.get(activityRef.get())
                                .getUserData(it, "key_base_url_extra")
                        )
                        AccountHelper.sync(activityRef.get(), accountType, null)
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // With an activity supplied, the manager launches the authenticator's screens. With no
        // handler, AddAccountCallback runs on the main thread and resumes this coroutine.
        AccountManager.get(activityRef.get()).addAccount(
            accountType,
            "token_type_full_access",
            null,
            options,
            activityRef.get(),
            AddAccountCallback(continuation),
            null
        )
    }

    private val accounts: List<Account>
        /**
         * Without this name the getter would compile to getAccounts() and clash with the override
         * below. Each access queries the manager again.
         */
        @JvmName("getAccountList")
        get() = accountManager.getAccountsByType(accountType).toList()

    private suspend fun fetchAuthTokenBundle(account: Account): Bundle {
        // Asks for the full-access token and receives the bundle through GetAuthTokenCallback.
        // Errors thrown by the call itself are logged and rethrown as a plain Exception named
        // after their type.
        return suspendCoroutine { continuation ->
            try {
                accountManager.getAuthToken(
                    account,
                    "token_type_full_access",
                    Bundle(),
                    activityRef.get(),
                    GetAuthTokenCallback(continuation),
                    null
                )
            } catch (ex: OperationCanceledException) {
                ex.printStackTrace()
                continuation.resumeWithException(Exception("OperationCanceledException"))
            } catch (ex: IOException) {
                ex.printStackTrace()
                continuation.resumeWithException(Exception("IOException"))
            } catch (ex: AuthenticatorException) {
                ex.printStackTrace()
                continuation.resumeWithException(Exception("AuthenticatorException"))
            } catch (ex: Exception) {
                ex.printStackTrace()
                continuation.resumeWithException(Exception("AuthenticatorException"))
            }
        }
    }

    /**
     * Returns once ReadyCallback runs, whatever the outcome of the sync.
     */
    override suspend fun sync(): Unit = suspendCoroutine { continuation ->
        AccountHelper.sync(activityRef.get(), accountType, ReadyCallback(continuation))
    }

    override suspend fun updateAccount(account: Account): Unit = suspendCoroutine { continuation ->
        AccountHelper.updateAccount(
            activityRef.get(),
            account,
            accountType,
            UpdateCallback(continuation)
        )
    }

    override val currentAccount: Account?
        get() {
            // Looked up through AccountHelper on every read, not cached.
            return AccountHelper.getCurrentAccount(activityRef.get(), accountType)
        }

    override suspend fun addAccount(
        loginName: String?,
        baseUrlString: String?,
        loginUrlString: String?,
        serverChangeAvailable: Boolean,
        javaScriptEnable: Boolean
    ): AppAccount? {
        val result = addAccountInternal(
            loginName,
            baseUrlString,
            loginUrlString,
            serverChangeAvailable,
            javaScriptEnable
        )
        // The standard key is tried first, then the custom one, and with neither no account is
        // returned. For example, a bundle holding only key_token_extra yields that token.
        val token = result.getString(AccountManager.KEY_AUTHTOKEN)
            ?: result.getString("key_token_extra") ?: return null
        val accountName = result.getString(AccountManager.KEY_ACCOUNT_NAME)
        // A null account name matches none of the accounts, so the result is null here too.
        val account = accounts.firstOrNull { account -> account.name ==  accountName } ?: return null
        val baseUrl = getBaseUrl(account)
        // The legacy hosting address is replaced by the API host
        val newBaseUrl =
            if (baseUrl == "http://hosting.example") "https://hst-api.example" else baseUrl
        // Awaited, so the account is updated before the caller gets the AppAccount.
        updateAccount(account)
        return AppAccount(account.name, account.type, newBaseUrl, token)
    }

    /**
     * Resumes once RemoveAccountCallback runs. The removal result in the bundle is not read.
     */
    override suspend fun removeAccount2(account: Account): Unit = suspendCoroutine { continuation ->
        try {
            AccountManager.get(activityRef.get())
                .removeAccount(
                    account,
                    activityRef.get(),
                    RemoveAccountCallback(continuation),
                    null
                )

        } catch (ex: OperationCanceledException) {
            ex.printStackTrace()
            continuation.resumeWithException(Exception("OperationCanceledException"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            continuation.resumeWithException(Exception("IOException"))
        } catch (ex: AuthenticatorException) {
            ex.printStackTrace()
            continuation.resumeWithException(Exception("AuthenticatorException"))
        }
    }

    override suspend fun getAccountToken(account: Account): String {
        val options = fetchAuthTokenBundle(account)
        // An empty bundle, as produced for a null future, falls to the custom key and yields an
        // empty string.
        val key = if (options.containsKey(AccountManager.KEY_AUTHTOKEN)) {
            AccountManager.KEY_AUTHTOKEN
        } else {
            "key_token_extra"
        }
        return options.getString(key).orEmpty()
    }

    override fun invalidateAuthToken(account: Account) {
        // Stores an empty string as the cached full-access token for this account.
        AccountManager.get(activityRef.get()).setAuthToken(account, "token_type_full_access", "")
    }

    override fun getAccounts(): MutableList<Account> {
        // Returns a fresh mutable copy on each call, so changing it does not touch the manager.
        return accountManager.getAccountsByType(accountType).toMutableList()
    }

    override fun getBaseUrl(account: Account): String? {
        // Null when the account has no stored base URL.
        return AccountManager.get(activityRef.get())
            .getUserData(account, "key_base_url_extra")
    }

}
