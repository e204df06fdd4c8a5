package start

import app.cluster.Cluster
import app.map.model.UnitMarker
import app.tiles.MapFragment
import app.units.UnitDetailsFragment
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J10: the map tab, on this host's engine (the Yandex one), shows the seed's units as placemarks at their last
 * positions, with the nearest address of the map's centre; a tap on one opens its card.
 */
@RunWith(RobolectricTestRunner::class)
class MapTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun unitsAtTheirPositionsAndATapOpensTheCard() {
        val screen = SavedAccount.restored(stub)
        screen.activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        screen.settle(quietMs = 2000)

        assertTrue(screen.texts().toString(), screen.texts().any { it.endsWith(" from Dam Square") })
        val engine = screen.controllers().first { it is MapFragment }
        val placemarks = engine.view!!.findViewById<MapView>(R.id.mapView).map.mapObjects.objects
            .filterIsInstance<PlacemarkMapObject>().filter { it.userData is Cluster<*> }
        val positions = placemarks.flatMap { placemark ->
            (placemark.userData as Cluster<*>).items.map { (it as UnitMarker).name to (it.latitude to it.longitude) }
        }.toMap()
        assertEquals(mapOf("Truck 1" to (52.374 to 4.901), "Van 2" to (52.382 to 4.908),
            "Trailer 3" to (52.36 to 4.87)), positions)
        val truck = placemarks.first { (it.userData as Cluster<*>).items.any { unit -> (unit as UnitMarker).id == 10L } }
        assertEquals(52.374 to 4.901, truck.geometry.latitude to truck.geometry.longitude)

        truck.tapListeners.first().onMapObjectTap(truck, truck.geometry)
        screen.settle()
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is UnitDetailsFragment })
    }
}
