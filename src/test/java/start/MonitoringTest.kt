package start

import app.cluster.Cluster
import app.map.model.UnitMarker
import app.tiles.MapFragment
import app.units.UnitDetailsFragment
import com.gpstrackingstore.trackhawkgps.R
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
 * The monitoring tab after the saved session is restored: the seed's unit groups, then its units, from the stub (J07:
 * each with its own speed, and the map's markers moving or parked as the units are).
 */
@RunWith(RobolectricTestRunner::class)
class MonitoringTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun groupsThenUnitsComeFromTheServer() {
        val screen = SavedAccount.restored(stub)
        assertTrue(screen.texts().toString(), "Delivery" in screen.texts())

        screen.tap("Units")
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Truck 1", "Trailer 3")))
        // J07: each row shows its unit's speed, not its satellites (Trailer 3 parked, 7 satellites; Truck 1 at 35 km/h, 11)
        assertEquals(listOf("0 km/h", "35 km/h"), screen.layOut().texts().filter { it.endsWith(" km/h") })
        // and the map marks only the moving unit as moving
        screen.tap("Map").settle(quietMs = 2000)
        val map = screen.controllers().first { it is MapFragment }.view!!.findViewById<MapView>(R.id.mapView).map
        val markers = map.mapObjects.objects.filterIsInstance<PlacemarkMapObject>().flatMap { (it.userData as Cluster<*>).items }
        assertEquals(listOf(10L), markers.map { it as UnitMarker }.filter { it.moving }.map { it.id })
    }

    /** J07: a quick double tap on a unit row opens one card. */
    @Test
    fun aDoubleTapOnAUnitOpensOneCard() {
        val screen = SavedAccount.restored(stub).tap("Units").doubleTap("Truck 1")
        assertEquals(1, screen.controllers().filterIsInstance<UnitDetailsFragment>().size)
    }
}
