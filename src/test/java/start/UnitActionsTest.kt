package start

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the unit list's rows offer: J15, the rows as the unit-card settings lay them out; J18, navigating to a unit with
 * another app and copying its coordinates; J19, a command sent to the units of a group.
 */
@RunWith(RobolectricTestRunner::class)
class UnitActionsTest {

    @get:Rule
    val stub = StubServer()

    private fun unitList(): Screen {
        return SavedAccount.restored(stub).tap("Units")
    }

    @Test
    fun aCardFieldChangedInTheSettingsChangesTheRows() {
        val screen = unitList()
        // A row's title is followed by its subtitle in the screen's texts, so the pair checks that
        // "Truck 1" sits directly above "Ann Driver".
        assertTrue(screen.texts().toString(), ("Truck 1" to "Ann Driver") in screen.texts().zipWithNext())
        // the title of a row: the driver's name in place of the unit's
        screen.tapView(screen.activity.findViewById(R.id.showMonitoringMenu)).tapMenuItem("Configure unit card").tapLaidOut("Title").tapLaidOut("Driver name").tapBack()
        val rows = screen.texts()
        // With the title switched to the driver's name, title and subtitle both read "Ann Driver",
        // and the unit's name is gone from every row.
        assertTrue(rows.toString(), ("Ann Driver" to "Ann Driver") in rows.zipWithNext() && "Truck 1" !in rows)
    }

    @Test
    fun navigatingHandsTheAppTheUnitsCoordinatesAndCopyCopiesThem() {
        // an installed app that opens geo: links
        val maps = ComponentName("org.example.maps", "org.example.maps.MapActivity")
        // The test's package manager starts with no app for geo: links, so this activity is what
        // the unit list's Navigate offers.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(maps)
            addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply {
                // Implicit activity intents carry CATEGORY_DEFAULT, so a filter without it would
                // not match.
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("geo")
            })
        }
        val screen = unitList()
        screen.pressLong("Truck 1").tapMenuItem("Navigate")
        val apps = screen.dialog()!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Only the registered app is listed.
        assertEquals(1, apps.adapter!!.itemCount)
        screen.tapView(apps.findViewHolderForAdapterPosition(0)!!.itemView)
        val started = shadowOf(screen.activity).nextStartedActivity
        assertEquals("org.example.maps" to "geo:52.374,4.901?z=0", started.`package` to started.dataString)

        // Settling first lets the app chooser close before the second long press.
        screen.settle().pressLong("Truck 1").tapMenuItem("Copy coordinates")
        val clipboard = screen.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard takes seven decimals where the geo link takes three: 52.374 becomes
        // "52.3740000".
        assertEquals("52.3740000, 4.9010000", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aCommandReachesTheServerForTheGroupsUnitsAndAnEmptyMessageIsRefused() {
        val screen = SavedAccount.restored(stub)
        screen.tapView(moreButtonOf(screen.activity.window.decorView, "Delivery")!!).tapMenuItem("Send command")
        screen.tap("Send message")
        // The command form holds exactly one EditText; single() fails if it gains another.
        val message = screen.activity.findViewById<ViewGroup>(R.id.container).all().filterIsInstance<EditText>().single()
        screen.tap("Submit")
        assertEquals("The field must not be empty", message.error?.toString())
        // A refused submit sends nothing to the server.
        assertEquals(emptyList<Any>(), stub.server.sentCommands())

        message.setText("Back to depot")
        screen.tap("Submit")
        val sent = stub.server.sentCommands()
        // The Delivery group holds units 10 and 11; sorted, because the order they are sent in is
        // not checked.
        assertEquals(listOf(10L, 11L), sent.map { it["itemId"].asLong }.sorted())
        assertTrue(sent.toString(), sent.all { it["commandName"].asString == "Send message" && "Back to depot" in it["param"].asString })
    }

    /**
     * The view itself first, then every descendant, depth first.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
