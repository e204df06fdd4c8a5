package start

import android.Manifest
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.internal.oauth_android.BravaroAuthenticatorActivity
import com.jalberix.internal.oauth_android.BravaroAuthenticatorService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAccountManager
import java.net.HttpURLConnection
import java.net.URI
import java.time.Duration

/** Presses "Log in": the login page opens. */
fun openLoginPage(screen: Screen): LoginPage = loginPage(screen.press("LOG IN"))

/**
 * The login page the app asked AccountManager for, opened as Android does, which Robolectric leaves undone:
 * AccountManager's addAccount (which Robolectric holds pending) asks the app's authenticator service, starts the
 * activity its intent names, and hands what that activity finishes with back to the app's callback.
 */
fun loginPage(screen: Screen): LoginPage {
    val accountManager = AccountManager.get(screen.activity)
    val type = screen.activity.getString(R.string.account_type)
    // Registers the account type with the shadow, so addAccount for this type is accepted.
    shadowOf(accountManager).addAuthenticator(type)
    // The authenticator's binder calls check the caller for ACCOUNT_MANAGER; the direct call below
    // passes only with it granted.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
    var page: BravaroAuthenticatorActivity? = null
    val response = object : IAccountAuthenticatorResponse.Stub() {
        override fun onResult(result: Bundle) {
            // A result carrying KEY_INTENT is the authenticator asking for its activity. Any other
            // result is what that activity finished with.
            val intent = result.getParcelable<Intent>(AccountManager.KEY_INTENT)
            if (intent != null) {
                page = Robolectric.buildActivity(BravaroAuthenticatorActivity::class.java, intent).setup().get()
                return
            }
            // the pending addAccount returns the activity's result
            val pending = ShadowAccountManager::class.java.getDeclaredField("pendingAddFuture").apply { isAccessible = true }
            val future = pending.get(null)
            (future.javaClass.getDeclaredField("resultBundle").apply { isAccessible = true }.get(future) as Bundle).putAll(result)
            pending.set(null, null)
            // start is looked up with the future's superclass as its parameter type, the type it
            // is declared with.
            ShadowAccountManager::class.java.getDeclaredMethod("start", future.javaClass.superclass)
                .apply { isAccessible = true }.invoke(shadowOf(accountManager), future)
        }

        override fun onRequestContinued() {}

        // Any error from the authenticator fails the test.
        override fun onError(code: Int, message: String?) = throw AssertionError(message)
    }
    val service = Robolectric.buildService(BravaroAuthenticatorService::class.java).create().get()
    IAccountAuthenticator.Stub.asInterface(service.onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)))
        .addAccount(response, type, "token_type_full_access", null, shadowOf(accountManager).nextAddAccountOptions)
    // The service answers with the intent synchronously, so page is set here; if it is null, the
    // test fails.
    return LoginPage(screen, page!!)
}

/** The login page's web view, which a browser fills: the form posted to the stub, the page it lands on handed to the page's client. */
class LoginPage(val screen: Screen, val activity: BravaroAuthenticatorActivity) {
    private val web: WebView = activity.findViewById(android.R.id.copyUrl)

    /** Fills in and sends the page's form; the app's screen then settles. */
    fun signIn(user: String, password: String): Screen {
        // Waits at most 100 rounds of 50 ms looper time (5 s) plus 20 ms real sleep for the page
        // to load its URL.
        repeat(100) {
            if (shadowOf(web).lastLoadedUrl == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)).also { Thread.sleep(20) }
        }
        val url = shadowOf(web).lastLoadedUrl!!
        val connection = URI(url).toURL().openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header can be read. A refused login sends
        // none, and the page stays on url.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        // The body is not URL-encoded, so a user or password holding & or = would break the form.
        connection.outputStream.use { it.write("login=$user&passw=$password".toByteArray()) }
        val landed = connection.getHeaderField("Location") ?: url
        connection.disconnect()
        // The page's client sees the landed URL as a page start, as it would in a browser.
        shadowOf(web).webViewClient.onPageStarted(web, landed, null)
        return screen.settle()
    }
}
