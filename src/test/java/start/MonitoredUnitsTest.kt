package start

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.recyclerview.widget.RecyclerView
import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        // A lambda, so each call reads the adapter's count afresh.
        val units = { screen.activity.findViewById<RecyclerView>(R.id.unitsRecyclerView).adapter!!.itemCount }
        assertEquals(3, units())
        screen.tapView(screen.activity.findViewById(R.id.showMonitoringMenu))
        screen.tapMenuItem("Select units").layOut()
        // The last five texts without the final one: the mode row, then the units in name order.
        assertEquals(listOf("Synchronize with the web version", "Trailer 3", "Truck 1", "Van 2"), screen.texts().takeLast(5).dropLast(1))
        assertEquals(listOf(true, true, true), listOf("Trailer 3", "Truck 1", "Van 2").map { screen.ticked(it) })

        // Manual mode is picked on its own screen, and tapBack returns to the picker.
        screen.tapLaidOut("Work list mode").tapLaidOut("Configure manually").tapBack()
        screen.tapLaidOut("Van 2").tapDone().settle()
        assertEquals(2, units())
        val user = stub.userItem()["prp"].asJsonObject
        // Van 2 (11) unticked leaves Truck 1 (10) and Trailer 3 (12) as the monitored units.
        assertEquals("2" to "[10,12]", user["m_mm2"].asString to user["m_monu"].asString)

        // the choice is kept on the device: the picker reopened shows it, and the list started again leaves the unit out
        screen.tapView(screen.activity.findViewById(R.id.showMonitoringMenu))
        screen.tapMenuItem("Select units").layOut()
        assertEquals(listOf(true, false), listOf(screen.ticked("Truck 1"), screen.ticked("Van 2")))
        // The screen is finished and the app launched again, so the choice must be kept on the
        // device.
        screen.finish()
        val again = Screen.launch().tap("Units")
        assertFalse(again.settle().texts().toString(), "Van 2" in again.texts())
    }

    /** Whether the row on top that shows [name] is ticked: its checkbox, the first after the name. */
    private fun Screen.ticked(name: String): Boolean {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        // The unmerged tree keeps the checkbox as its own node, apart from its row's text.
        val all = views(activity.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
        // The last match is taken, because the picker on top is walked after the list beneath it.
        val from = all.indexOfLast { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == name } }
        return all.drop(from + 1).first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsProperties.ToggleableState] == ToggleableState.On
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
        // in the seed's web-sync mode the web version's group is ticked
        assertEquals(listOf(true, false), listOf(screen.ticked("Delivery"), screen.ticked("Parked")))
        screen.tapLaidOut("Work list mode").tapLaidOut("Configure manually").tapBack()
        screen.tapLaidOut("Parked").tapDone().settle()
        val user = stub.userItem()["prp"].asJsonObject
        // Group 20 (Delivery) holds units 10 and 11, and group 21 (Parked) holds unit 12; both are
        // now monitored.
        assertEquals("{\"20\":[10,11],\"21\":[12]}", user["m_mongr"].asString)
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Delivery", "Parked")))
    }
}
