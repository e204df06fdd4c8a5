package start

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import android.view.View
import android.view.ViewGroup
import app.tiles.MapFragment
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
import settings.MapSetting
import settings.MapSettingDefaults

/**
 * J11: the map's layers button opens the map settings; their Geofences switch turns on (the view model's settings)
 * and puts the geofence layer on the map, the Unit names switch puts the units' names on the running map, and the
 * settings reach the user's map settings property (m_ms) on the server as the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class MapSettingsTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun theSwitchesChangeTheRunningMapAndReachTheServer() {
        val screen = SavedAccount.restored(stub)
        screen.tap("Map").settle(quietMs = 2000)
        val map = screen.controllers().first { it is MapFragment }.view!!.findViewById<MapView>(R.id.mapView).map
        // No valid layer yet: geofences are off.
        assertEquals(0, map.layers.count { it.isValid })
        // the units' placemarks and, with names on, a placemark of its name beside each
        fun placemarks() = map.mapObjects.objects.filterIsInstance<PlacemarkMapObject>().size
        // One placemark per seed unit; names are off.
        assertEquals(3, placemarks())

        screen.tapView(screen.activity.findViewById(R.id.mapLayersButton))
        val geofences = screen.activity.getString(R.string.geofences)
        assertEquals(ToggleableState.Off, switchAfter(screen, geofences).config[SemanticsProperties.ToggleableState])
        screen.toggle(geofences)
        assertEquals(ToggleableState.On, switchAfter(screen, geofences).config[SemanticsProperties.ToggleableState])
        screen.toggle(screen.activity.getString(R.string.units_names))
        // Back closes the map settings, and they reach the server on close, so the stub is read
        // only after the settle.
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.settle(quietMs = 2000)
        assertEquals(1, map.layers.count { it.isValid })
        // 6 is the three units plus a name placemark beside each.
        assertEquals(6, placemarks())
        // An absent m_ms property is read as a mask of 0.
        val mask = stub.userItem().getAsJsonObject("prp")["m_ms"]?.asInt ?: 0
        assertTrue(mask.toString(), MapSettingDefaults.isEnabled(mask, MapSetting.GEO_FENCES))
        assertTrue(mask.toString(), MapSettingDefaults.isEnabled(mask, MapSetting.UNIT_NAME))
    }

    /** The switch of the map settings' row titled [title]. */
    private fun switchAfter(screen: Screen, title: String): SemanticsNode {
        val nodes = ArrayList<SemanticsNode>()
        fun compose(node: SemanticsNode) {
            nodes.add(node)
            node.children.forEach(::compose)
        }
        fun walk(view: View) {
            // Compose roots are walked through their semantics, and other groups through their
            // child views.
            if (view is ViewRootForTest) compose(view.semanticsOwner.rootSemanticsNode)
            else if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(screen.activity.window.decorView)
        // A title not found gives -1, which drop rejects, failing the test.
        val row = nodes.indexOfFirst { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == title } == true }
        // The first toggleable node at or after the title's row, in depth-first order.
        return nodes.drop(row).first { SemanticsProperties.ToggleableState in it.config }
    }
}
