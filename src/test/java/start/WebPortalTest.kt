package start

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.webview.WebPageFragment
import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J40, the web portal tab of a build with `bravaro.customMenuJson` (its tab named in `bravaro.menuConfigJson`): the tab,
 * labelled with the menu's title, loads the menu's page, with JavaScript as `bravaro.JAVASCRIPT_ENABLED` says.
 * The build settings are read once, when their class loads (as a build's are fixed); this build's program runs in a
 * sandbox of its own (its settings class instrumented), where the class loads with them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.resources2"])
class WebPortalTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun thePortalTabLoadsTheMenusPageWithJavaScript() {
        val screen = SavedAccount.restored(stub)
        // the bar shows a tab at a time here: scrolled to its second, the portal's
        screen.activity.findViewById<RecyclerView>(R.id.navigationView).scrollToPosition(1)
        screen.settle().tap("Portal")
        // Lists the controllers on screen when no web page opened.
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is WebPageFragment })
        val page = screen.activity.findViewById<WebView>(R.id.customWebView)
        assertEquals(PAGE, shadowOf(page).lastLoadedUrl)
        // WebView leaves JavaScript off by default, so this checks that the setting took effect.
        assertTrue(page.settings.javaScriptEnabled)
    }

    companion object {
        private const val PAGE = "https://portal.example.org/fleet"
        /**
         * The custom tab comes second in menuConfigJson, hence the scroll to position 1; "Portal"
         * is the title that gets tapped.
         */
        private val SETTINGS = mapOf(
            "bravaro.customMenuJson" to """["Portal", "$PAGE", {"is_external_link": false}]""",
            "bravaro.menuConfigJson" to """[{"monitoring":{"hidden":false,"available":true}},{"custom":{"hidden":false,"available":true}}]""",
            "bravaro.JAVASCRIPT_ENABLED" to "true",
        )

        /**
         * Set before any test, so the settings class finds them when it first loads.
         */
        @BeforeClass
        @JvmStatic
        fun build() = SETTINGS.forEach { (name, value) -> System.setProperty(name, value) }

        /**
         * System properties span the JVM; clearing them keeps these settings out of later test
         * classes.
         */
        @AfterClass
        @JvmStatic
        fun restore() = SETTINGS.keys.forEach { System.clearProperty(it) }
    }
}
