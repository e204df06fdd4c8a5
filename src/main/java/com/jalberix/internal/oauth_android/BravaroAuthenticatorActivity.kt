/*
 * Runs a browser-based sign-in for an Android account authenticator and turns the token the server
 * returns into a stored account. onCreate reads the options bundle from the launching intent and
 * calls showLoginPage. showLoginPage hides the WebView and asks requestLogin, on a worker thread,
 * for a working login URL; its callback then installs a ClusterItem client and loads that URL on
 * the UI thread. ClusterItem checks each page start and navigation against the redirect URI, and
 * once that URI carries access_token and user_name it adds the account, stores the token, sets the
 * result bundle and finishes. finish passes that bundle, or a cancel error when none was set, to
 * the AccountAuthenticatorResponse captured in onCreate.
 */
package com.jalberix.internal.oauth_android

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.IDN
import java.net.URL
import java.net.URLEncoder
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import com.gpstrackingstore.trackhawkgps.R

/**
 * Expects the launching intent to carry a bundle under key_options_extra, which several methods
 * read with !!.
 */
class BravaroAuthenticatorActivity : AppCompatActivity() {

    companion object {

        private fun buildLoginUrl(
            loginUrl: String,
            clientId: String,
            accessType: Int,
            activationTime: Int,
            duration: Int,
            options: Bundle,
            baseUrl: String?
        ): Pair<String?, String> {
            var timedLoginUrl: String? = null

            // Construct URL for login (hosting)
            val baseUrlPart = IDN.toASCII(baseUrl)
            // The redirect URI is always the base URL plus /login.html; ClusterItem later watches
            // for navigations that start with it.
            val loginUrlPart = String.format(Locale.US, "%s/login.html", baseUrlPart)
            try {
                // The encoded arguments may contain percent signs, but format only parses the
                // pattern. So only percent signs inside loginUrl itself need escaping, which
                // requestLogin does for the CSS URL.
                timedLoginUrl = String.format(
                    Locale.US,
                    loginUrl,
                    baseUrlPart,
                    URLEncoder.encode(clientId, "utf-8"),
                    accessType,
                    URLEncoder.encode(loginUrlPart, "utf-8"),
                    activationTime,
                    duration
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // A known account name in the options is appended as the user query parameter.
            var user = options.getString("key_exists_user")
            if (user != null) {
                // Keep only the user name part before the server suffix
                if (user.contains("\\")) {
                    val parts = user.split("\\")
                    user = parts[0]
                }
                timedLoginUrl += "&user=" + URLEncoder.encode(user, "utf-8")
            }

            return Pair<String?, String>(timedLoginUrl, loginUrlPart)
        }
    }

    /**
     * Result channel of requestLogin, invoked on its worker thread, so implementations must move
     * UI work to the main thread. Any null argument to onSuccess means no usable login page; the
     * third argument is the fetched page body, or an empty string when no probe was made.
     */
    private interface LoginCallback {
        fun onSuccess(url: String?, redirectUrl: String?, cssData: String?)
        fun onFailure(error: String)
    }

    /**
     * Server address, normalised by requestLogin and then replaced by the scheme-qualified address
     * that answered. requestLogin does this on its worker thread. The address is also appended to
     * account names when the server is changeable.
     */
    private var baseUrl: String? = null
    private var webView: WebView? = null
    private var urlField: EditText? = null
    private var progressView: View? = null
    /**
     * The single tracked dialog; showError and onReceivedError return early while it is showing,
     * so their dialogs do not stack.
     */
    private var dialog: AlertDialog? = null
    private var accountAuthenticatorResponse: AccountAuthenticatorResponse? = null
    /**
     * Bundle that finish passes to the authenticator response; while it is null, finish reports
     * the request as canceled.
     */
    private var result: Bundle? = null
    /**
     * Optional CSS URL from the options; when non-empty it is added to the login URL as css_url
     * and also given to ClusterItem.
     */
    private var themeStyleCss = ""

    /**
     * Downloads the whole body at url into one string, joining lines without separators.
     * Exceptions whose text mentions SSL propagate, which lets requestLogin move from https to
     * http. Any other failure is printed and yields null, which requestLogin treats like a page
     * without oauth.
     */
    @Throws(IOException::class, KeyManagementException::class, NoSuchAlgorithmException::class)
    private fun readUrl(url: String?): String? {
        try {
            val bufferedReader = BufferedReader(
                InputStreamReader(URL(url).openConnection().getInputStream())
            )

            var s: String?
            val builder = StringBuilder()
            while (true) {
                // readLine returns null at end of stream, which ends the loop.
                s = bufferedReader.readLine()
                if (s == null) break
                builder.append(s)
            }
            return builder.toString()
        } catch (e: Exception) {
            when {
                e.toString().contains("SSL") -> throw e
                else -> e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Works out which login URL to load on a new thread, so the network probe stays off the main
     * thread, and reports through callback.
     */
    private fun requestLogin(callback: LoginCallback) {
        Thread(object : Runnable {
            override fun run() {
                // Generate login page URL
                var lang: String? = Locale.getDefault().language
                if (lang != null) {
                    when (lang) {
                        "et" -> lang = "ee"
                        "iw" -> lang = "he"
                        "sr" -> lang = "rs"
                    }
                }
                // Builds a String.format pattern: buildLoginUrl fills the %s and %d slots, while
                // lang and the CSS URL are inserted now. Each % in the encoded CSS URL is doubled
                // so that format prints it unchanged: a%2Fb becomes a%%2Fb in the pattern and
                // a%2Fb again in the result.
                val loginUrl = ("%s/login.html?client_id=%s&access_type=%d&redirect_uri=%s&"
                        + (if (themeStyleCss.isNotEmpty()) {
                    "css_url=${URLEncoder.encode(themeStyleCss, "utf-8").replace("%", "%%")}&"
                } else ""
                        ) + "activation_time=%d&lang=" + lang + "&duration=%d&flags=1")
                val options = intent.getBundleExtra("key_options_extra") ?: Bundle()
                // Falls back to the device name with the manufacturer's first letter upper-cased,
                // e.g. manufacturer maker and model M1 give Maker M1.
                val clientId = options.getString(
                    "key_client_id_extra",
                    "${Build.MANUFACTURER[0].uppercaseChar()}${Build.MANUFACTURER.substring(1)} ${Build.MODEL}"
                )
                // Missing numeric options default to -1 for access type and to 0 for activation
                // time and duration; they go into the URL as given.
                val accessType =
                    options.getInt("key_access_type_extra", -1)
                val activationTime = options.getInt("key_activation_time_extra", 0)
                val duration = options.getInt("key_duration_extra", 0)

                // Check if hosting is not changeable
                if (!changeServerAvailable()) {

                    // With a fixed server no probe is made: the URL is built from baseUrl as
                    // stored and handed over with an empty body. showLoginPage still loads it,
                    // because only null counts as failure there.
                    val urlPair = buildLoginUrl(
                        loginUrl,
                        clientId!!,
                        accessType,
                        activationTime,
                        duration,
                        options,
                        baseUrl
                    )
                    callback.onSuccess(urlPair.first, urlPair.second, "")
                    return
                }

                // Construct server base URLs
                val baseUrls = LinkedHashMap<String, Pair<String?, String>>()
                // Strip ending slash, if any
                if (baseUrl!!.endsWith("/")) {
                    // Only one trailing slash is removed, so h.example/ becomes h.example.
                    baseUrl = baseUrl!!.substring(0, baseUrl!!.length - 1)
                }
                if (!baseUrl!!.startsWith("http://") && !baseUrl!!.startsWith("https://")) {
                    if (baseUrl!!.startsWith("www.")) {
                        baseUrl = baseUrl!!.replace("(www.)".toRegex(), "")
                    }
                    baseUrls.put(
                        "https://" + baseUrl,
                        buildLoginUrl(
                            loginUrl,
                            clientId!!,
                            accessType,
                            activationTime,
                            duration,
                            options,
                            "https://" + baseUrl
                        )
                    )
                    baseUrls.put(
                        "http://" + baseUrl,
                        buildLoginUrl(
                            loginUrl,
                            clientId,
                            accessType,
                            activationTime,
                            duration,
                            options,
                            "http://" + baseUrl
                        )
                    )
                } else {
                    // A given scheme is used as is, making this the only candidate.
                    baseUrls.put(
                        baseUrl!!,
                        buildLoginUrl(
                            loginUrl,
                            clientId!!,
                            accessType,
                            activationTime,
                            duration,
                            options,
                            baseUrl
                        )
                    )
                }

                // Get login url with existing connection
                for ((key, value) in baseUrls) {
                    val response: String?
                    try {
                        response = readUrl(value.first)
                    } catch (e: Exception) {
                        // An SSL-related failure on https moves on to the http candidate when one
                        // exists; on the last or only candidate it is reported through onFailure.
                        if (key.startsWith("https://") && baseUrls.size > 1) continue
                        callback.onFailure(e.toString())
                        return
                    }
                    // A body containing oauth marks the server as working; a null or other body
                    // falls through to the next candidate.
                    if (response != null && response.contains("oauth")) {
                        // baseUrl becomes the scheme-qualified key and is saved to shared
                        // preferences; commit writes synchronously on this worker thread.
                        baseUrl = key
                        val prefs = getSharedPreferences(
                            "bravaro_account_shared_prefs",
                            Context.MODE_PRIVATE
                        )
                        prefs.edit()
                            .putString(
                                "key_base_url_extra",
                                baseUrl
                            )
                            .commit()
                        // value.second is the redirect URI that ClusterItem waits for.
                        callback.onSuccess(value.first, value.second, response)
                        return
                    }
                }

                // No candidate answered with oauth, so the null arguments make showLoginPage show
                // login_page_error.
                callback.onSuccess(null, null, null)
            }
        }).start()
    }

    /**
     * Starts or restarts the login flow: shows progress, applies the JavaScript option, clears the
     * WebView cache and hides the WebView until ClusterItem reveals the loaded page. The retry
     * button and updateServerUrl also call it.
     */
    private fun showLoginPage() {
        try {
            progressView?.visibility = View.VISIBLE

            // Setup web view
            val webSettings = webView?.settings
            val javaScriptEnabled =
                intent.getBundleExtra("key_options_extra")!!.getBoolean("java_script_enable", false)
            webSettings?.javaScriptEnabled = javaScriptEnabled
            webView?.clearCache(true)
            webView?.visibility = View.INVISIBLE

            // Request login page from internet
            requestLogin(object : LoginCallback {
                override fun onSuccess(url: String?, redirectUrl: String?, data: String?) {
                    // The callback arrives on requestLogin's worker thread, so view changes are
                    // posted to the UI thread.
                    runOnUiThread(Runnable {
                        // A new ClusterItem for each load starts with fresh loggedIn and showPage
                        // flags.
                        if (url != null && redirectUrl != null && data != null) {
                            // Load login url into web view
                            webView?.webViewClient = ClusterItem(redirectUrl, themeStyleCss)
                            webView?.loadUrl(url)
                            // Shows the address that actually answered, which may now include a
                            // scheme.
                            urlField?.setText(baseUrl)
                            webView?.requestFocus()
                        } else {
                            showError(R.string.login_page_error)
                        }
                    })
                }

                override fun onFailure(error: String) {
                    this@BravaroAuthenticatorActivity.runOnUiThread(Runnable {
                        showError(R.string.connection_error)
                    })
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown while starting the flow land here, such as a missing options
            // bundle; errors inside the worker thread are not caught by this block.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Shows a non-cancelable message whose OK button only dismisses it, leaving the activity open.
     * Nothing happens if a tracked dialog is already showing.
     */
    private fun showError(messageId: Int) {
        if (dialog != null && dialog!!.isShowing) return
        progressView?.visibility = View.INVISIBLE
        // Show error message
        dialog = AlertDialog.Builder(this)
            .setMessage(messageId)
            .setCancelable(false)
            .setNegativeButton(android.R.string.ok, null)
            .create()
        if (dialog != null) {
            try {
                // Failures to show the dialog are printed, not rethrown.
                dialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * True when the options let the user change the server. This controls the address field, the
     * URL probing in requestLogin and the server suffix on account names.
     */
    private fun changeServerAvailable(): Boolean {
        val options = intent.getBundleExtra("key_options_extra")
        return options!!.getBoolean("change_server_available", false)
    }

    /**
     * Answers the authenticator response once: with result if it is set, otherwise with
     * ERROR_CODE_CANCELED. Clearing the reference keeps a later finish call from answering again.
     */
    override fun finish() {
        accountAuthenticatorResponse?.apply {
            if (result != null) onResult(result) else onError(
                AccountManager.ERROR_CODE_CANCELED,
                "canceled"
            )
            accountAuthenticatorResponse = null
        }
        super.finish()
    }

    /**
     * handleRedirect calls this before finish, so finish can deliver the bundle.
     */
    fun setResultBundle(result: Bundle?) {
        this.result = result
    }

    override fun onCreate(icicle: Bundle?) {
        // Window features must be requested before content is set, hence before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(icicle)
        setContentView(R.layout.activity_authenticator)
        baseUrl = intent?.getBundleExtra("key_options_extra")?.getString("key_base_url_extra", "https://hosting.example")
        themeStyleCss = intent?.getBundleExtra("key_options_extra")?.getString("key_login_url_css", "") ?: ""
        progressView = findViewById(R.id.progress)
        webView = findViewById<View>(android.R.id.copyUrl) as WebView

        urlField = findViewById<View>(R.id.server_url) as EditText
        // Enter, Done or Go submits the address; returning false lets the editor's default
        // handling of the action continue.
        urlField?.setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                || (actionId == EditorInfo.IME_ACTION_DONE)
                || (actionId == EditorInfo.IME_ACTION_GO)
            ) {
                updateServerUrl(v)
            }
            return@setOnEditorActionListener false
        }

        if (changeServerAvailable()) {
            // The address field stays hidden unless the server is changeable.
            findViewById<View>(R.id.server_url_layout).visibility = View.VISIBLE
        }

        // With a base URL the login starts at once; otherwise it waits for updateServerUrl.
        if (!baseUrl.isNullOrEmpty()) {
            urlField?.setText(baseUrl)
            showLoginPage()
        }
        // onRequestContinued tells the AccountManager caller that the request is still in progress
        // while the user signs in.
        accountAuthenticatorResponse =
            intent?.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        accountAuthenticatorResponse?.onRequestContinued()
    }

    /**
     * Hides the soft keyboard when the view is still attached, then lowercases the typed address
     * with the default locale and restarts the login with it.
     */
    fun updateServerUrl(view: View?) {
        if (view != null && view.windowToken != null) {
            val imm =
                this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        baseUrl = urlField?.text.toString().lowercase(Locale.getDefault())
        showLoginPage()
    }

    /**
     * WebViewClient that reveals pages as they finish and handles load and certificate errors. It
     * also intercepts the redirect URI to complete sign-in; redirectUrl is the login.html address
     * from buildLoginUrl.
     */
    private inner class ClusterItem(
        private val redirectUrl: String,
        private val cssUrl: String
    ) : WebViewClient() {

        /**
         * Set once an account has been created, so later hits of the redirect URL from
         * onPageStarted or shouldOverrideUrlLoading are ignored.
         */
        @Volatile
        private var loggedIn: Boolean = false
        /**
         * Cleared after a load error so the failed page stays hidden; set again when a
         * non-redirect navigation goes ahead.
         */
        private var showPage = true

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Progress is hidden even when the page itself stays hidden after an error.
            progressView?.visibility = View.INVISIBLE
            if (showPage) {
                view.visibility = View.VISIBLE
                view.requestFocus()
            }
        }

        override fun onPageStarted(view: WebView, url: String, icon: Bitmap?) {
            super.onPageStarted(view, url, icon)
            // Checking here as well catches loads that never pass through
            // shouldOverrideUrlLoading, such as loadUrl calls. The page still loads here because
            // the Boolean result is ignored.
            handleRedirect(url)
        }

        /**
         * Shows a retry dialog when the page fails to load.
         */
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            progressView?.visibility = View.INVISIBLE
            showPage = false

            try {
                // Skipped while a tracked dialog is showing. Retry reruns showLoginPage, and
                // Cancel finishes, which reports cancellation unless a result was set.
                if (dialog != null && dialog!!.isShowing) return
                dialog = AlertDialog.Builder(this@BravaroAuthenticatorActivity)
                    .setMessage(getString(R.string.page_load_error, description))
                    .setPositiveButton(R.string.retry) { dialog, which -> showLoginPage() }
                    .setNegativeButton(android.R.string.cancel) { dialog, which -> finish() }
                    .create()
                dialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Refuses a page whose certificate is not trusted: either button of the dialog cancels the load.
         */
        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // This dialog is not stored in the dialog field, so the guards in showError and
            // onReceivedError do not see it.
            val dialogBuilder = AlertDialog.Builder(view.context)
            dialogBuilder.setMessage(R.string.ssl_error)
            dialogBuilder.setPositiveButton(R.string.ssl_continue) { dialogInterface, i -> handler.cancel() }
            dialogBuilder.setNegativeButton(android.R.string.cancel) { dialogInterface, i ->
                handler.cancel()
            }
            dialogBuilder.create().show()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true stops the WebView from loading the redirect URL once the login has
            // been handled.
            if (handleRedirect(url)) return true

            // Page wasn't redirected
            showPage = true
            return false
        }

        /**
         * Finds access token from redirect URL.
         **/
        private fun handleRedirect(url: String): Boolean {
            // Redirect url comes from server (may start with IDN name)
            // Convert to ASCII to compare with current url
            if (url.startsWith(IDN.toASCII(redirectUrl)) && !loggedIn) {

                val uri = Uri.parse(url)

                // Access token returned by server on successful login
                val accessToken = uri.getQueryParameter("access_token")

                // A redirect with no token, or with a token but no user name, returns false and
                // the navigation proceeds.
                if (!accessToken.isNullOrEmpty()) {
                    var userName = uri.getQueryParameter("user_name")

                    // User name returned by server on successful login
                    if (!userName.isNullOrEmpty()) {
                        if (changeServerAvailable()) userName = userName + "\\" + baseUrl
                        val account =
                            Account(userName, intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE))

                        // Save access token in account
                        val accountManager = AccountManager.get(baseContext)
                        val userData = Bundle()

                        // Save package which created the account
                        val options = intent.getBundleExtra("key_options_extra")
                        val accountCreatorPackage =
                            options!!.getString("key_package_extra") ?: packageName
                        val accountCreationTime = System.currentTimeMillis()
                        // Stores the server, the creator package and the creation time under fixed
                        // keys, and the time a second time under a key named after the creator
                        // package itself.
                        userData.apply {
                            putString("key_base_url_extra", baseUrl)
                            putString(
                                accountCreatorPackage,
                                accountCreationTime.toString()
                            )
                            putString(
                                "key_credentials_account_creator_package_extra",
                                accountCreatorPackage
                            )
                            putString(
                                "key_credentials_account_creation_time_extra",
                                accountCreationTime.toString()
                            )
                        }

                        // The account gets a null password and holds only the token, which is set
                        // for the token type given in the intent.
                        accountManager.addAccountExplicitly(account, null, userData)
                        accountManager.setAuthToken(
                            account,
                            intent.getStringExtra("key_token_type_extra"),
                            accessToken
                        )
                        // Holds the standard AccountManager name, type and authtoken entries, plus
                        // the token again under key_token_extra.
                        val result = Bundle()
                        result.putString(AccountManager.KEY_ACCOUNT_NAME, userName)
                        result.putString(
                            AccountManager.KEY_ACCOUNT_TYPE,
                            intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE)
                        )
                        result.putString(AccountManager.KEY_AUTHTOKEN, accessToken)
                        result.putString("key_token_extra", accessToken)
                        setResultBundle(result)

                        // Set result and finish
                        val data = Intent("com.jalberix.auth-token")
                        // The activity result carries only an action string; the token reaches the
                        // caller through the authenticator response in finish.
                        setResult(Activity.RESULT_OK, data)
                        finish()
                        // Set right after finish on the UI thread, so any later call with the
                        // redirect URL skips account creation and returns false.
                        loggedIn = true
                        return true
                    }
                }
            }
            return false
        }
    }
}
