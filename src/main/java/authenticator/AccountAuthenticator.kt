/*
 * Answers AccountManager's requests for this account type. A cached token is returned at once.
 * Adding an account, a missing token, and confirming or updating credentials all return an intent
 * for the login activity instead of a result. loginAgain fills the options with the existing
 * account's name, its stored base URL and the package, so the login is tied to that user and
 * server. loginPage then wraps those options in the intent.
 */
package authenticator

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalberix.internal.oauth_android.BravaroAuthenticatorActivity

/**
 * The app's account authenticator (bound by BravaroAuthenticatorService): a new account, or a token
 * that AccountManager no longer holds, is had through the login page of BravaroAuthenticatorActivity,
 * which stores the account and its token in AccountManager.
 */
class AccountAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {

    /**
     * Null options become an empty Bundle because loginPage takes a non-null one; no existing-user
     * fields are set, so the login starts blank.
     */
    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle = loginPage(response, accountType, authTokenType, options ?: Bundle())

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account,
        authTokenType: String?,
        options: Bundle?
    ): Bundle {
        val accountManager = AccountManager.get(context)
        // peekAuthToken only reads the token AccountManager has cached and does not call back into
        // this authenticator.
        val token = accountManager.peekAuthToken(account, authTokenType)
        // An empty token is treated as missing.
        if (!token.isNullOrEmpty()) {
            // A Bundle holding name, type and token is what AccountManager passes back to the
            // caller of getAuthToken.
            return Bundle().apply {
                putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
                putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
                putString(AccountManager.KEY_AUTHTOKEN, token)
            }
        }
        // No token: the user logs in again
        return loginAgain(response, account, authTokenType, options)
    }

    /**
     * Editing properties is not offered, and any call throws.
     */
    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle =
        throw UnsupportedOperationException()

    /**
     * Confirming credentials means logging in again, with no token type.
     */
    override fun confirmCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account,
        options: Bundle?
    ): Bundle = loginAgain(response, account, null, options)

    override fun getAuthTokenLabel(authTokenType: String?): String? = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account,
        authTokenType: String?,
        options: Bundle?
    ): Bundle = loginAgain(response, account, authTokenType, options)

    /**
     * Every feature query is answered false.
     */
    override fun hasFeatures(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        features: Array<out String>?
    ): Bundle = Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }

    // The login page for the account's user, on the server the account was made on
    private fun loginAgain(
        response: AccountAuthenticatorResponse?,
        account: Account,
        authTokenType: String?,
        options: Bundle?
    ): Bundle {
        // The copy leaves the caller's options Bundle unchanged.
        val loginOptions = Bundle(options ?: Bundle()).apply {
            putString("key_exists_user", account.name)
            // This is the base URL stored as user data on the account; it is null when none was
            // stored.
            putString("key_base_url_extra", AccountManager.get(context).getUserData(account, "key_base_url_extra"))
            putString("key_package_extra", context.packageName)
        }
        return loginPage(response, account.type, authTokenType, loginOptions)
    }

    private fun loginPage(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        options: Bundle
    ): Bundle {
        // Returning KEY_INTENT tells the caller that this activity must be launched, and the
        // response it carries lets the activity deliver the result later.
        val intent = Intent(context, BravaroAuthenticatorActivity::class.java).apply {
            putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
            putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType)
            putExtra("key_token_type_extra", authTokenType)
            putExtra("key_options_extra", options)
        }
        return Bundle().apply { putParcelable(AccountManager.KEY_INTENT, intent) }
    }
}
