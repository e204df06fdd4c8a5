package start

import app.notification.NotificationFragment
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

/**
 * J26: the notifications tab's history lists the messages the server holds, loaded up to its current time; a tapped
 * message opens its detail, with the unit where the message was raised on the map.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationHistoryTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun historyListsTheServersMessages() {
        val screen = SavedAccount.restored(stub)
        screen.activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(3)
        screen.settle()
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Van 2 exceeded 94 km/h", "Truck 1 exceeded 97 km/h")))

        screen.tap("Van 2 exceeded 94 km/h")
        val detail = screen.controllers().filterIsInstance<NotificationFragment>().single()
        // the seed's message was raised at 52.3790, 4.9050
        val map = detail.view!!.findViewById<android.view.ViewGroup>(R.id.mapContainer).all().filterIsInstance<MapView>().single()
        val marks = map.map.mapObjects.objects.filterIsInstance<PlacemarkMapObject>().map { it.geometry.latitude to it.geometry.longitude }
        assertTrue(marks.toString(), marks.any { (lat, lon) -> Math.abs(lat - 52.3790) < 1e-6 && Math.abs(lon - 4.9050) < 1e-6 })
    }

    private fun android.view.View.all(): List<android.view.View> =
        listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
