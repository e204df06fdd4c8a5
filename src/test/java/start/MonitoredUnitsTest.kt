package start

import androidx.recyclerview.widget.RecyclerView
import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J09, choose monitored units: in the seed's web-sync mode the screen lists the web version's units, ticked and fixed;
 * configured manually, a unit unticked leaves the unit list and the user's monitored units (m_monu) on the server.
 */
@RunWith(RobolectricTestRunner::class)
class MonitoredUnitsTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun anUntickedUnitLeavesTheListAndTheServersMonitoredSet() {
        val screen = SavedAccount.restored(stub)
        screen.tap("Units")
        val units = { screen.activity.findViewById<RecyclerView>(R.id.unitsRecyclerView).adapter!!.itemCount }
        assertEquals(3, units())
        screen.tapView(screen.activity.findViewById(R.id.showMonitoringMenu))
        screen.tapMenuItem("Select units").layOut()
        assertEquals(listOf("Synchronize with the web version", "Trailer 3", "Truck 1", "Van 2"), screen.texts().takeLast(5).dropLast(1))

        screen.tapLaidOut("Work list mode").tapLaidOut("Configure manually").tapBack()
        screen.tapLaidOut("Van 2").tapDone().settle()
        assertEquals(2, units())
        val user = stub.userItem()["prp"].asJsonObject
        assertEquals("2" to "[10,12]", user["m_mm2"].asString to user["m_monu"].asString)
    }

    /**
     * J09 groups: configured manually, the picker ticks the user's monitored groups (m_mongr); a group ticked there
     * joins them on the server and is listed on the Groups tab.
     */
    @Test
    fun aTickedGroupJoinsTheMonitoredGroupsAndTheGroupsTab() {
        val screen = SavedAccount.restored(stub)
        screen.tap("Groups")
        screen.tapView(screen.activity.findViewById(R.id.showMonitoringMenu))
        screen.tapMenuItem("Select units").layOut()
        screen.tapLaidOut("Work list mode").tapLaidOut("Configure manually").tapBack()
        screen.tapLaidOut("Parked").tapDone().settle()
        val user = stub.userItem()["prp"].asJsonObject
        assertEquals("{\"20\":[10,11],\"21\":[12]}", user["m_mongr"].asString)
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Delivery", "Parked")))
    }
}
