package start

import android.view.View
import app.monitoring.MonitoringFragment
import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J09, choose monitored units: the monitoring menu's "Select units" opens its screen, search row and work list mode. */
@RunWith(RobolectricTestRunner::class)
class MonitoredUnitsTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun selectUnitsOpensItsScreen() {
        val screen = SavedAccount.restored(stub)
        (screen.controllers().first { it is MonitoringFragment } as MonitoringFragment).selectTab(0)
        screen.settle()
        screen.activity.findViewById<View>(R.id.showMonitoringMenu).performClick()
        screen.tapMenuItem("Select units")
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Select units", "Search", "Work list mode")))
    }
}
