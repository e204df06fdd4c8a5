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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J10: the map tab, on this host's engine (the Yandex one), shows the seed's units as placemarks at their last
 * positions, with the nearest address of the map's centre; a unit's new positions move its placemark and, with the unit
 * trace on (the map settings' default), draw its trace once the map is zoomed in with the zoom buttons the map settings
 * show (J11); a tap on one opens its card.
 */
@RunWith(RobolectricTestRunner::class)
class MapTest {

    @get:Rule
    val stub = StubServer()

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // a phone tall enough for the map settings' last switch, which doesn't scroll
    fun unitsAtTheirPositionsFollowTheirMessagesAndATapOpensTheCard() {
        val screen = SavedAccount.restored(stub)
        screen.tap("Map").settle(quietMs = 2000)

        assertTrue(screen.texts().toString(), screen.texts().any { it.endsWith(" from Dam Square") })
        val engine = screen.controllers().first { it is MapFragment }
        val mapObjects = engine.view!!.findViewById<MapView>(R.id.mapView).map.mapObjects
        // Only placemarks whose userData is a Cluster are the units; other placemarks are left
        // out.
        fun placemarks() = mapObjects.objects.filterIsInstance<PlacemarkMapObject>().filter { it.userData is Cluster<*> }
        // A cluster may hold several units, so they are flattened to one name-to-position map.
        val positions = placemarks().flatMap { placemark ->
            (placemark.userData as Cluster<*>).items.map { (it as UnitMarker).name to (it.latitude to it.longitude) }
        }.toMap()
        assertEquals(mapOf("Truck 1" to (52.374 to 4.901), "Van 2" to (52.382 to 4.908),
            "Trailer 3" to (52.36 to 4.87)), positions)
        fun truck() = placemarks().first { (it.userData as Cluster<*>).items.any { unit -> (unit as UnitMarker).id == 10L } }
        assertEquals(52.374 to 4.901, truck().geometry.latitude to truck().geometry.longitude)
        assertTrue(mapObjects.objects.none { it is PolylineMapObject })

        // Truck 1's tracker sends two new positions, which reach the app through its event polling; the map, zoomed in
        // with its zoom buttons (off at first: the map settings' switch shows them; traces show from zoom 13), draws
        // the trace
        val map = engine.view!!.findViewById<MapView>(R.id.mapView).map
        // The zoom buttons are hidden until the map settings' switch shows them.
        assertFalse(screen.activity.findViewById<View>(R.id.zoomPlus).isShown)
        screen.tapView(screen.activity.findViewById(R.id.mapLayersButton)).toggle(screen.activity.getString(R.string.zoom_buttons))
        screen.activity.onBackPressedDispatcher.onBackPressed()
        // Two taps of zoom plus, each after a settle; traces show only from zoom 13.
        repeat(2) { screen.settle().tapView(screen.activity.findViewById(R.id.zoomPlus)) }
        stub.server.moveUnit(10, 52.3755, 4.9025)
        // Each move gets its own settle, so both positions reach the app through polling.
        screen.settle(quietMs = 4000)
        stub.server.moveUnit(10, 52.377, 4.904)
        screen.settle(quietMs = 4000)
        // On failure the message lists every placemark's position.
        assertEquals(placemarks().map { it.geometry.latitude to it.geometry.longitude }.toString(),
            52.377 to 4.904, truck().geometry.latitude to truck().geometry.longitude)
        // The zoom goes in the message because traces depend on it.
        assertTrue("zoom ${map.cameraPosition.zoom}", mapObjects.objects.any { it is PolylineMapObject })

        val truck = truck()
        // The tap is delivered through the placemark's own listener, the one the map calls on a
        // tap.
        truck.tapListeners.first().onMapObjectTap(truck, truck.geometry)
        screen.settle()
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is UnitDetailsFragment })
    }
}
