package account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

/**
 * Looks up the app's accounts in Android's AccountManager.
 */
object AccountHelper {

    // The account of the given type; the app keeps one, so the first
    fun getAccount(context: Context, accountType: String): Account? =
        AccountManager.get(context).getAccountsByType(accountType).firstOrNull()
}
