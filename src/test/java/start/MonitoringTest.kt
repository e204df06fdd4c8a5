package start

import app.monitoring.MonitoringFragment
import fleetserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The monitoring tab after the saved session is restored: the seed's unit groups, then its units, from the stub. */
@RunWith(RobolectricTestRunner::class)
class MonitoringTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun groupsThenUnitsComeFromTheServer() {
        val screen = SavedAccount.restored(stub)
        assertTrue(screen.texts().toString(), "Delivery" in screen.texts())

        val monitoring = screen.controllers().first { it is MonitoringFragment } as MonitoringFragment
        monitoring.selectTab(0)
        screen.settle()
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Truck 1", "Trailer 3")))
    }
}
