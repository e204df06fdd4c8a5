package start

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.map.model.EventType
import app.cluster.Cluster
import app.map.model.UnitMarker
import app.tiles.MapFragment
import app.units.UnitDetailsFragment
import calendar.UnitHistoryFragment
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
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
        val screen = SavedAccount.restored(stub)
        screen.activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        screen.settle(quietMs = 2000)
        val engine = screen.controllers().first { it is MapFragment }
        val truck = engine.view!!.findViewById<MapView>(R.id.mapView).map.mapObjects.objects
            .filterIsInstance<PlacemarkMapObject>()
            .first { (it.userData as? Cluster<*>)?.items?.any { unit -> (unit as UnitMarker).id == 10L } == true }
        truck.tapListeners.first().onMapObjectTap(truck, truck.geometry)
        screen.settle()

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
