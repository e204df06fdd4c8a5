package start

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J17, share a unit's location: "1 hour" creates an hour-long locator token on the server and shares its link on the locator server. */
@RunWith(RobolectricTestRunner::class)
class ShareLocationTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun anHourLongLinkIsCreatedAndShared() {
        val screen = SavedAccount.restored(stub)
        screen.tapView(moreButtonOf(screen.activity.window.decorView, "Delivery")!!).tapMenuItem("Share location")
        screen.tapClick("1 hour")

        // The check reads the server's own token list, not the app's state. single fails if the
        // tap made no locator token or more than one.
        val tokens = stub.ajax("token/list", "{}").asJsonArray.map { it.asJsonObject }
        val link = tokens.single { it["app"].asString == "locator" }
        // 3600 seconds is the "1 hour" choice.
        assertEquals(3600, link["dur"].asInt)
        assertEquals("[10,11]", link["items"].toString())
        val chooser = shadowOf(screen.activity).nextStartedActivity
        // A share goes through a chooser, so the shared text is on the chooser's wrapped
        // EXTRA_INTENT, not on the chooser intent itself.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // the link is on the locator server the build setting names
        assertEquals(stub.server.baseUrl() + "/locator/index.html?t=" + link["h"].asString, shared)
    }
}
