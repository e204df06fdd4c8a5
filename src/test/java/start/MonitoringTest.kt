package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.cluster.Cluster
import app.map.model.UnitMarker
import app.tiles.MapFragment
import app.units.UnitDetailsFragment
import com.gpstrackingstore.trackhawkgps.R
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import fleetserver.StubServer
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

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

    /** J07: a row's speed reads on its chip, drawn in another colour than the chip (white on white showed an empty chip). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSpeedReadsOnItsChip() {
        val screen = SavedAccount.restored(stub).tap("Units").layOut()
        assertTrue("the speed is drawn in its chip's colour", screen.colours("35 km/h").size > 1)
    }

    /** The colours drawn where the Compose text [text] shows (its chip's alone when the text has the chip's colour). */
    private fun Screen.colours(text: String): Set<Int> {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        val box = views(activity.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.boundsInWindow
        val window = Bitmap.createBitmap(activity.window.decorView.width, activity.window.decorView.height, Bitmap.Config.ARGB_8888)
        activity.window.decorView.draw(Canvas(window))
        return (box.left.toInt() until box.right.toInt()).flatMap { x -> (box.top.toInt() until box.bottom.toInt()).map { y -> window.getPixel(x, y) } }.toSet()
    }

    /** J07: configured manually, a unit swiped off the list leaves the list and the user's monitored units (m_monu) on the server. */
    @Test
    fun aUnitSwipedOffTheListLeavesTheServersMonitoredSet() {
        val screen = SavedAccount.restored(stub).tap("Units")
        screen.tapView(screen.activity.findViewById(R.id.showMonitoringMenu))
        screen.tapMenuItem("Select units").layOut()
        screen.tapLaidOut("Work list mode").tapLaidOut("Configure manually").tapBack()
        screen.tapDone().settle().layOut().swipeOff("Truck 1")
        assertFalse(screen.texts().toString(), "Truck 1" in screen.texts())
        val monitored = JsonParser.parseString(stub.userItem()["prp"].asJsonObject["m_monu"].asString).asJsonArray.map { it.asLong }
        assertEquals(setOf(11L, 12L), monitored.toSet())
    }

    /** J07: a quick double tap on a unit row opens one card. */
    @Test
    fun aDoubleTapOnAUnitOpensOneCard() {
        val screen = SavedAccount.restored(stub).tap("Units").doubleTap("Truck 1")
        assertEquals(1, screen.controllers().filterIsInstance<UnitDetailsFragment>().size)
    }
}
