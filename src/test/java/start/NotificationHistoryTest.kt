package start

import android.view.View
import android.widget.TextView
import app.notification.NotificationFragment
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.pushes.FirebasePushService
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * J26: the notifications tab's history lists the messages the server holds, loaded up to its current time; a tapped
 * message opens its detail, with the unit where the message was raised on the map (J29: a pushed one without a place
 * opens its text alone).
 */
@RunWith(RobolectricTestRunner::class)
class NotificationHistoryTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun historyListsTheServersMessages() {
        val screen = SavedAccount.restored(stub)
        screen.tapTab(3)
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Van 2 exceeded 94 km/h", "Truck 1 exceeded 97 km/h")))

        screen.tap("Van 2 exceeded 94 km/h")
        val detail = screen.controllers().filterIsInstance<NotificationFragment>().single()
        // the seed's message was raised at 52.3790, 4.9050
        val map = detail.view!!.findViewById<android.view.ViewGroup>(R.id.mapContainer).all().filterIsInstance<MapView>().single()
        val marks = map.map.mapObjects.objects.filterIsInstance<PlacemarkMapObject>().map { it.geometry.latitude to it.geometry.longitude }
        assertTrue(marks.toString(), marks.any { (lat, lon) -> Math.abs(lat - 52.3790) < 1e-6 && Math.abs(lon - 4.9050) < 1e-6 })
        // its up arrow leaves it
        screen.tapUp(detail)
        assertTrue(screen.controllers().toString(), screen.controllers().none { it is NotificationFragment })
    }

    /**
     * J26/J29: a pushed message of another rule, which has no place (no coordinates), is picked in the history with the
     * filter by name and opens its text alone; its up arrow leaves it.
     */
    @Test
    fun aPushedMessageWithoutAPlaceOpensItsText() {
        val screen = SavedAccount.restored(stub)
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
        service.onNewToken("token-1")
        // the user starts a rule with the templates' round "Create" button: the app registers for pushes, which the
        // server then sends with its user ("cp")
        screen.tapTab(3).tap("Templates")
        val create = ArrayList<View>().also {
            screen.activity.window.decorView.findViewsWithText(it, "Create", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        }.single()
        // Back closes the rule types it offers
        screen.tapView(create).dialog()!!.onBackPressed()
        val cp = stub.userItem().getAsJsonObject("mapps").entrySet().single().value.asJsonObject["cp"]
        push(service, cp, "Truck 1 left Depot", "Depot exit")
        // on the history the user picks the rule's name with the filter: the list shows its message alone
        screen.settle().tap("History").tap("All notifications").tap("Depot exit").tap("OK")
        assertTrue(screen.texts().toString(), "Truck 1 left Depot" in screen.texts() && "Van 2 exceeded 94 km/h" !in screen.texts())
        screen.tap("Truck 1 left Depot")
        // no place to show it on a map: its text opens on its own
        val detail = screen.controllers().filterIsInstance<app.notification.dialog.NotificationFragment>().single()
        assertEquals("Truck 1 left Depot", detail.view!!.findViewById<TextView>(R.id.messageTextView).text.toString())
        // it stays open, with its text, when the user comes back after the system has ended the app
        val back = screen.reopened()
        val again = back.controllers().filterIsInstance<app.notification.dialog.NotificationFragment>().single()
        assertEquals("Truck 1 left Depot", again.view!!.findViewById<TextView>(R.id.messageTextView).text.toString())
        back.tapUp(again)
        assertTrue(back.controllers().toString(), back.controllers().none { it is app.notification.dialog.NotificationFragment })
    }

    private fun android.view.View.all(): List<android.view.View> =
        listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
