package start

import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import app.unitedit.UnitEditController
import app.units.UnitDetailsFragment
import app.unitinfo.UnitInfoFragment
import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J12: the card of a unit tapped on the map opens on its Info tab: the unit's counters and message parameters;
 * J16: a section hidden in the card's section settings leaves the card.
 */
@RunWith(RobolectricTestRunner::class)
class UnitCardInfoTest {

    @get:Rule
    val stub = StubServer()

    private fun openTruck1sCard(): Screen = SavedAccount.restored(stub).tapUnitOnMap(10)

    /** The card's top-bar button that opens the unit's menu. */
    private fun menuButton(screen: Screen): View {
        val toolbar = screen.controllers().first { it is UnitDetailsFragment }.view!!.findViewById<Toolbar>(R.id.toolbar)
        // The menu button is the first child of the toolbar's only ActionMenuView; single() fails
        // if there are none or several.
        return (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ActionMenuView>().single().getChildAt(0)
    }

    @Test
    fun theInfoTabShowsTheUnitsCountersAndParameters() {
        val screen = openTruck1sCard()
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is UnitInfoFragment })
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Counters", "15230 km", "812 h", "2048 KB", "Message parameters")))
        // A parameter's name is directly followed by its value.
        assertTrue(texts.toString(), "fuel" to "182.5" in texts.zipWithNext())
        // J07: further down, the satellites section shows the unit's satellites (11), not its speed (35)
        assertTrue(screen.texts().toString(), "Satellites" to "11" in screen.texts().zipWithNext())

        // J16: the card opened fully (its up arrow, twice), the section settings at the end of the Info tab hide a section, and the card leaves it out
        val up = screen.controllers().first { it is UnitDetailsFragment }.view!!.findViewById<View>(R.id.up)
        // toggle("Counters") switches that section off in the settings.
        screen.tapView(up).tapView(up).tap(screen.activity.getString(R.string.info_section_settings)).toggle("Counters")
        screen.activity.onBackPressed()
        // A longer quiet period lets the card rebuild after its section settings close.
        screen.settle(quietMs = 1000)
        // Only the hidden section leaves; the other sections stay.
        assertTrue(screen.texts().toString(), "Counters" !in screen.texts() && "Message parameters" in screen.texts())
    }

    /** J12: after one unit's card, opened from the unit list, is closed with Back, a tap on another unit opens its card. */
    @Test
    fun aSecondUnitsCardOpensAfterTheFirstIsClosed() {
        val screen = SavedAccount.restored(stub).tap("Units").tapRow("Truck 1")
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is UnitDetailsFragment })
        screen.activity.onBackPressed()
        // Settling lets the first card's close finish before the next row is tapped.
        screen.settle().tapRow("Trailer 3")
        // single() also proves the first card has gone: only one card is open.
        val card = screen.controllers().filterIsInstance<UnitDetailsFragment>().single()
        assertEquals("Trailer 3", card.view!!.findViewById<Toolbar>(R.id.toolbar).title)
    }

    /** J14: the unit editor's icon grid lists the server's icon library, and a picked icon reaches the server. */
    @Test
    fun aPickedIconReachesTheServer() {
        val screen = openTruck1sCard()
        screen.tapView(menuButton(screen)).tapMenuItem("Edit unit")
        screen.tapLaidOut(screen.activity.getString(R.string.unit_icon))
        val editor = screen.controllers().first { it is UnitEditController } as UnitEditController
        // The stub's icon library holds four icons.
        assertEquals(4, editor.viewModel.uiState.value.iconsModel!!.icons.size)
        screen.tapCell(2)
        // the third icon of the library (the van), then back to the editor, whose Done saves it
        screen.tapBack().tapDone()
        // The server keeps the picked icon as a library path under unit 10.
        assertEquals("/avl_item_image/10/library/unit/van.png", stub.items("avl_unit").first { it["id"].asLong == 10L }["uri"].asString)
    }

    /** J14: a name under four characters is refused (no Done, nothing sent); a rename reaches the server and the unit list. */
    @Test
    fun aRenameReachesTheServerAndTheList() {
        val screen = openTruck1sCard()
        fun edit() {
            screen.tapView(menuButton(screen)).tapMenuItem("Edit unit")
        }
        val name = { stub.items("avl_unit").first { it["id"].asLong == 10L }["nm"].asString }
        edit()
        // Three characters, one under the minimum of four.
        screen.type("Tru")
        assertTrue(screen.texts().toString(), "Minimum 4 characters" in screen.texts())
        // the top bar's last icon is its Close now: the editor leaves without saving
        screen.tapDone()
        // The refused name never reached the server.
        assertEquals("Truck 1", name())

        edit()
        screen.type("Truck One").tapDone()
        assertEquals("Truck One", name())
        // Back from the card (opened on the map), then the unit list
        screen.activity.onBackPressed()
        // Tab 0 is where "Units" opens the unit list again.
        screen.settle().tapTab(0).tap("Units")
        assertTrue(screen.settle().texts().toString(), "Truck One" in screen.texts() && "Truck 1" !in screen.texts())
    }
}
