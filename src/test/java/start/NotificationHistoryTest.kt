package start

import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import fleetserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J26: the notifications tab's history lists the messages the server holds, loaded up to its current time. */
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
    }
}
