package start

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import app.info.AppSettingsLocalImpl
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.MainActivity
import fleetserver.StubServer
import kotlin.concurrent.thread

/**
 * What a run of the app in which the user logged in on the server's login page leaves on the device, made with the
 * program's own classes: the account and its token in AccountManager (as `BravaroAuthenticatorActivity` keeps what
 * the login page hands it), the session opened with that token (the session store's calls of `LoginWithToken`) and
 * the first start done (`SetFirstLaunchDone`). The app's own first start (the run [leave] is given) has run the
 * migration task, which cleared the migration flag.
 */
object SavedAccount {

    /** The program started again after a first run that left the stub's user logged in: its session restored. */
    fun restored(stub: StubServer): Screen {
        // leave() needs a running activity for its app component; that first run also does the
        // app's own first start.
        val first = Screen.launch()
        leave(first.activity, stub.user(), stub.token())
        first.finish()
        return Screen.launch()
    }

    fun leave(activity: MainActivity, user: String, token: String) {
        val account = Account(user, activity.getString(R.string.account_type))
        AccountManager.get(activity).apply {
            // No password: only the token is kept.
            addAccountExplicitly(account, null, Bundle())
            setAuthToken(account, "token_type_full_access", token)
        }
        val session = activity.appComponent.provideThemePresenter()
        // as the use case does it: off the main thread, where the app's database may be used
        thread {
            session.saveCredentials(session.getLanguageCode())
            session.setTimeZone(token)
            session.setToken(token)
        }.join()
        AppSettingsLocalImpl(activity).setFirstLaunchDone()
    }
}
