package start

import android.view.View
import app.cluster.Cluster
import app.map.model.UnitMarker
import app.tiles.MapFragment
import app.units.UnitDetailsFragment
import com.gpstrackingstore.trackhawkgps.R
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolylineMapObject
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
 * positions, with the nearest address of the map's centre; a unit's new positions move its placemark and, with the unit
 * trace on (the map settings' default), draw its trace; a tap on one opens its card.
 */
@RunWith(RobolectricTestRunner::class)
class MapTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun unitsAtTheirPositionsFollowTheirMessagesAndATapOpensTheCard() {
        val screen = SavedAccount.restored(stub)
        screen.tap("Map").settle(quietMs = 2000)

        assertTrue(screen.texts().toString(), screen.texts().any { it.endsWith(" from Dam Square") })
        val engine = screen.controllers().first { it is MapFragment }
        val mapObjects = engine.view!!.findViewById<MapView>(R.id.mapView).map.mapObjects
        fun placemarks() = mapObjects.objects.filterIsInstance<PlacemarkMapObject>().filter { it.userData is Cluster<*> }
        val positions = placemarks().flatMap { placemark ->
            (placemark.userData as Cluster<*>).items.map { (it as UnitMarker).name to (it.latitude to it.longitude) }
        }.toMap()
        assertEquals(mapOf("Truck 1" to (52.374 to 4.901), "Van 2" to (52.382 to 4.908),
            "Trailer 3" to (52.36 to 4.87)), positions)
        fun truck() = placemarks().first { (it.userData as Cluster<*>).items.any { unit -> (unit as UnitMarker).id == 10L } }
        assertEquals(52.374 to 4.901, truck().geometry.latitude to truck().geometry.longitude)
        assertTrue(mapObjects.objects.none { it is PolylineMapObject })

        // Truck 1's tracker sends two new positions, which reach the app through its event polling; the map, zoomed in
        // (traces show from zoom 13), draws the trace. No finger can zoom here: the stand-in map takes no gestures and
        // the zoom buttons stay hidden (the settings' switch stores debug_mode, the map reads show_zoom_controls)
        val map = engine.view!!.findViewById<MapView>(R.id.mapView).map
        repeat(2) { screen.activity.findViewById<View>(R.id.zoomPlus).performClick() }
        stub.server.moveUnit(10, 52.3755, 4.9025)
        screen.settle(quietMs = 4000)
        stub.server.moveUnit(10, 52.377, 4.904)
        screen.settle(quietMs = 4000)
        assertEquals(placemarks().map { it.geometry.latitude to it.geometry.longitude }.toString(),
            52.377 to 4.904, truck().geometry.latitude to truck().geometry.longitude)
        assertTrue("zoom ${map.cameraPosition.zoom}", mapObjects.objects.any { it is PolylineMapObject })

        val truck = truck()
        truck.tapListeners.first().onMapObjectTap(truck, truck.geometry)
        screen.settle()
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is UnitDetailsFragment })
    }
}
