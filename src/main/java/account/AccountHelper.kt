package account

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.content.Context

/**
 * Looks up the app's accounts in Android's AccountManager, and keeps which of them is the current one
 * in the shared preferences of the account library (the login page keeps its base URL there too).
 */
object AccountHelper {

    private const val PREFS_NAME = "bravaro_account_shared_prefs"
    private const val KEY_CURRENT_ACCOUNT = "key_current_account_name"

    // The account of the given type; the app keeps one, so the first
    fun getAccount(context: Context, accountType: String): Account? =
        AccountManager.get(context).getAccountsByType(accountType).firstOrNull()

    // The account last made current, else the first one of the type
    fun getCurrentAccount(context: Context?, accountType: String): Account? {
        context ?: return null
        val accounts = AccountManager.get(context).getAccountsByType(accountType)
        val name = prefs(context).getString(KEY_CURRENT_ACCOUNT, null)
        return accounts.firstOrNull { it.name == name } ?: accounts.firstOrNull()
    }

    // Makes the account the current one
    fun updateAccount(
        context: Context?,
        account: Account,
        accountType: String,
        callback: AccountManagerCallback<Any?>?
    ) {
        if (context != null && account.type == accountType) {
            prefs(context).edit().putString(KEY_CURRENT_ACCOUNT, account.name).apply()
        }
        callback?.run(null)
    }

    // Forgets the current account when AccountManager no longer has it
    fun sync(context: Context?, accountType: String, callback: AccountManagerCallback<Any?>?) {
        if (context != null) {
            val prefs = prefs(context)
            val name = prefs.getString(KEY_CURRENT_ACCOUNT, null)
            if (name != null &&
                AccountManager.get(context).getAccountsByType(accountType).none { it.name == name }
            ) {
                prefs.edit().remove(KEY_CURRENT_ACCOUNT).apply()
            }
        }
        callback?.run(null)
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
