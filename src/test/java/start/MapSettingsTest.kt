package start

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import android.view.View
import android.view.ViewGroup
import app.tiles.MapFragment
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import com.yandex.mapkit.mapview.MapView
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J11: the map's layers button opens the map settings; their Geofences switch turns on (the view model's settings)
 * and puts the geofence layer on the map.
 */
@RunWith(RobolectricTestRunner::class)
class MapSettingsTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun theGeofencesSwitchPutsTheGeofenceLayerOnTheMap() {
        val screen = SavedAccount.restored(stub)
        screen.activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
        screen.settle(quietMs = 2000)
        val map = screen.controllers().first { it is MapFragment }.view!!.findViewById<MapView>(R.id.mapView).map
        assertEquals(0, map.layers.count { it.isValid })

        screen.activity.findViewById<View>(R.id.mapLayersButton).performClick()
        screen.settle()
        val geofences = screen.activity.getString(R.string.geofences)
        assertEquals(ToggleableState.Off, switchAfter(screen, geofences).config[SemanticsProperties.ToggleableState])
        switchAfter(screen, geofences).config[SemanticsActions.OnClick].action!!.invoke()
        screen.settle()
        assertEquals(ToggleableState.On, switchAfter(screen, geofences).config[SemanticsProperties.ToggleableState])
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.settle()
        assertEquals(1, map.layers.count { it.isValid })
    }

    /** The switch of the map settings' row titled [title]. */
    private fun switchAfter(screen: Screen, title: String): SemanticsNode {
        val nodes = ArrayList<SemanticsNode>()
        fun compose(node: SemanticsNode) {
            nodes.add(node)
            node.children.forEach(::compose)
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) compose(view.semanticsOwner.rootSemanticsNode)
            else if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(screen.activity.window.decorView)
        val row = nodes.indexOfFirst { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == title } == true }
        return nodes.drop(row).first { SemanticsProperties.ToggleableState in it.config }
    }
}
