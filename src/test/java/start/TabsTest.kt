package start

import app.bindings.ReportFragment
import app.monitoring2.UnitsFragment
import app.monitoring.MonitoringFragment
import app.notifications.NotificationsController
import app.settings.SettingsController
import app.webview.WebPageFragment
import com.bluelinelabs.conductor.Controller
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import dashboard.DashboardFragment
import fleetserver.StubServer
import geofences.GeoFencesFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import welmerix.WelmeRixFragment

/**
 * The main screen's bottom bar opens each tab's screen (HomeController.selectTab) after the app restored a saved
 * session against the stub; the map and geofence tabs with the map engine this host can run (the Yandex one).
 */
@RunWith(RobolectricTestRunner::class)
class TabsTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun eachTabOpensItsScreen() {
        val first = Screen.launch()
        SavedAccount.leave(first.activity, stub.user(), stub.token())
        first.finish()
        val screen = Screen.launch()
        val tabs = mapOf<Int, Class<out Controller>>(
            0 to MonitoringFragment::class.java,
            1 to UnitsFragment::class.java,
            2 to ReportFragment::class.java,
            3 to NotificationsController::class.java,
            4 to GeoFencesFragment::class.java,
            5 to DashboardFragment::class.java,
            6 to SettingsController::class.java,
            7 to WebPageFragment::class.java,
            8 to WelmeRixFragment::class.java,
        )
        val opened = tabs.mapValues { (tab, _) ->
            screen.activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(tab)
            screen.settle(quietMs = 800, timeoutMs = 8000)
            screen.controllers().getOrNull(1)?.javaClass
        }
        assertEquals(tabs, opened)
    }
}
