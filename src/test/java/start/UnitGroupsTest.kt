package start

import fleetserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J08, units by group: a group the user opened stays open when a unit update reloads the groups. */
@RunWith(RobolectricTestRunner::class)
class UnitGroupsTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun anOpenGroupStaysOpenThroughUnitUpdates() {
        val first = Screen.launch()
        SavedAccount.leave(first.activity, stub.user(), stub.token())
        first.finish()
        val screen = Screen.launch().tapClick("Delivery")
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Truck 1", "Van 2")))

        // a unit of the group is renamed on the server: the app's next unit update reloads the groups
        stub.ajax("item/update_name", """{"itemId":11,"name":"Van 2b"}""")
        repeat(20) { if ("Van 2b" !in screen.texts()) screen.settle(quietMs = 500, timeoutMs = 2000) }
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Truck 1", "Van 2b")))
    }
}
