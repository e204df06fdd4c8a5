package start

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.map.model.EventType
import app.units.UnitDetailsFragment
import calendar.UnitHistoryFragment
import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J13: the card of a unit tapped on the map, its History tab: the unit's trips of the day, from the stub's track. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun theHistoryTabListsTheTrips() {
        val screen = SavedAccount.restored(stub).tapUnitOnMap(10)

        val card = screen.controllers().first { it is UnitDetailsFragment }
        card.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        screen.settle(quietMs = 2000)
        val history = screen.controllers().first { it is UnitHistoryFragment<*> }
        val events = history.view!!.findViewById<RecyclerView>(R.id.eventsRecyclerView).adapter!!
        val types = (0 until events.itemCount).map { EventType.fromCode(events.getItemViewType(it)) }
        assertTrue(types.toString(), EventType.TRIP in types)
        assertTrue(screen.texts().toString(), "2.6 km" in screen.texts())
    }
}
