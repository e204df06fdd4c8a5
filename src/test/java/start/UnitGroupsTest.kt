package start

import androidx.appcompat.widget.Toolbar
import app.units.UnitDetailsFragment
import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J08, units by group: a group the user opened stays open when a unit update reloads the groups; its units open their
 * cards, one after another.
 */
@RunWith(RobolectricTestRunner::class)
class UnitGroupsTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun anOpenGroupStaysOpenThroughUnitUpdates() {
        // This launch only leaves a saved session behind; finishing it makes the next launch start
        // restored and open on the group.
        val first = Screen.launch()
        SavedAccount.leave(first.activity, stub.user(), stub.token())
        first.finish()
        val screen = Screen.launch().tapClick("Delivery")
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Truck 1", "Van 2")))

        // a unit of the group is renamed on the server: the app's next unit update reloads the groups
        stub.ajax("item/update_name", """{"itemId":11,"name":"Van 2b"}""")
        // Up to 20 rounds of at most 2 s each, stopping once the new name shows.
        repeat(20) { if ("Van 2b" !in screen.texts()) screen.settle(quietMs = 500, timeoutMs = 2000) }
        // "Truck 1" still listed shows the group stayed open through the reload.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Truck 1", "Van 2b")))
    }

    /** J08: after Back from the card of a group's unit, a tap on another unit of the group opens that unit's card. */
    @Test
    fun aSecondUnitsCardOpensFromTheGroupAfterBack() {
        val screen = SavedAccount.restored(stub).tapClick("Delivery").tapRow("Truck 1")
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is UnitDetailsFragment })
        screen.activity.onBackPressed()
        screen.settle().tapRow("Van 2")
        val card = screen.controllers().filterIsInstance<UnitDetailsFragment>().single()
        assertEquals("Van 2", card.view!!.findViewById<Toolbar>(R.id.toolbar).title)
    }

    /** J08: a quick double tap on a group's unit opens one card. */
    @Test
    fun aDoubleTapOnAGroupsUnitOpensOneCard() {
        val screen = SavedAccount.restored(stub).tapClick("Delivery").doubleTap("Truck 1")
        // A second tap while the first card opens must not stack a second card.
        assertEquals(1, screen.controllers().filterIsInstance<UnitDetailsFragment>().size)
    }
}
