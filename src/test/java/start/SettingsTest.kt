package start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import app.config.AppVersion
import app.settings.SettingsController
import androidx.recyclerview.widget.RecyclerView
import app.settings.navigationbar.NavigationBarSettingsUiEvent
import app.settings.navigationbar.NavigationBarSettingsViewModel
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import com.jalberix.faq.presenter.FaqActivity
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The settings tab after the saved session is restored: its choices, the bottom bar's settings and Feedback (the FAQ). */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @get:Rule
    val stub = StubServer()

    private fun openSettings(): Screen {
        // Each call launches the app again and opens tab 6, Settings.
        return Screen.launch().tapTab(6)
    }

    /**
     * Whether the window carries FLAG_KEEP_SCREEN_ON.
     */
    private fun Screen.keepsScreenOn() =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun themeAutoLockAndSoundTakeEffectAtOnceAndAreKeptAfterARestart() {
        val first = Screen.launch()
        SavedAccount.leave(first.activity, stub.user(), stub.token())
        first.finish()
        // The default night mode is process-wide, so finally resets it for later tests.
        try {
            val screen = openSettings()
            assertFalse(screen.keepsScreenOn())
            screen.tap("Theme").tap("Dark")
            // applied in the session that chose it (the autolock still "while charging": the host's battery state is read)
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            screen.tap("Screen autolock").tap("Disabled")
            // the chosen sound plays: Robolectric's media player plays what it is told of
            ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://${screen.activity.packageName}/${R.raw.chime}"),
                ShadowMediaPlayer.MediaInfo(1000, 0)
            )
            // Cancel closes the sound dialog after Chime was tapped; the restart below shows Chime
            // was kept.
            screen.tap("Sound").tap("Chime").tap("Cancel")
            screen.finish()

            val again = openSettings()
            assertTrue(again.texts().toString(), listOf("Dark", "Disabled", "Chime").all { again.shows(it) })
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            // "Disabled" autolock keeps the screen on after a restart.
            assertTrue(again.keepsScreenOn())
        } finally {
            // Reset to following the system.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    /**
     * "Display notifications in history" stays as set after leaving Settings and after a restart, and "Show
     * geofences as addresses" turned on (the seed's server is the hosting, no local installation older than 22.04) leaves its row.
     */
    @Test
    fun theHistorySwitchStaysAsSetAndGeofencesAsAddressesLeaveItsRow() {
        val first = Screen.launch()
        SavedAccount.leave(first.activity, stub.user(), stub.token())
        first.finish()
        val screen = openSettings().toggle("Display notifications in history")
        // Leaving Settings for tab 0 and coming back builds it again from the stored value.
        screen.tapTab(0).tapTab(6)
        assertTrue(screen.isOn("Display notifications in history"))
        screen.toggle("Show geofences as addresses")
        // Turning on the address switch leaves the history row and its state in place.
        assertTrue(screen.isOn("Display notifications in history"))
        screen.finish()
        val again = openSettings()
        assertTrue(again.isOn("Display notifications in history"))
    }

    @Test
    fun aTabHiddenInTheBarSettingsLeavesTheBarOnSystemBack() {
        val first = Screen.launch()
        SavedAccount.leave(first.activity, stub.user(), stub.token())
        first.finish()
        val screen = openSettings()
        val bar = screen.activity.findViewById<NavigationMenuPanel>(R.id.navigationViews)
        // The tab count before; hiding Map should leave one fewer.
        val tabs = bar.findViewById<RecyclerView>(R.id.navigationView).adapter!!.itemCount
        screen.tap("Navigation menu")
        // drag Map below the "hidden" separator, as the reorderable list does (a finger's long press, which Compose
        // times on its own threads' clock, doesn't take under Robolectric here)
        val settings = screen.controllers().first { it is SettingsController }
        // A private field of the controller, read by reflection.
        val barSettings = SettingsController::class.java.getDeclaredField("navigationBarSettings")
            .apply { isAccessible = true }.get(settings) as NavigationBarSettingsViewModel
        val items = barSettings.uiStateFlow.value.navigationMenuItems
        assertTrue(screen.texts().toString(), items.isNotEmpty())
        barSettings.onEvent(
            NavigationBarSettingsUiEvent.ReorderNavigationMenuItem(items.indexOfFirst { it.id == 1 }, items.indexOfFirst { it.id == -1 })
        )
        // Stands for system back; settling lets the main screen be built again.
        screen.activity.onBackPressed()
        screen.settle()

        // the main screen is made again with the saved order (MENU_UPDATED)
        val barAfter = screen.activity.findViewById<NavigationMenuPanel>(R.id.navigationViews)
        // The bar is looked up again, since the main screen was made anew.
        assertEquals(tabs - 1, barAfter.findViewById<RecyclerView>(R.id.navigationView).adapter!!.itemCount)
    }

    @Test
    fun feedbackOpensTheFaqOnceAndItsDocumentationLinkOpensTheSupportPage() {
        val first = Screen.launch()
        SavedAccount.leave(first.activity, stub.user(), stub.token())
        first.finish()
        // the build's support page (ApiConfigInitializer hands it on from the build settings)
        AppVersion.setSupportUrl("https://support.example.com/docs")
        try {
            val screen = openSettings().tap("Feedback")

            val started = shadowOf(screen.activity).nextStartedActivity
            assertEquals(FaqActivity::class.java.name, started?.component?.className)
            assertEquals("Feedback", started.getStringExtra("EXTRA_EMAIL_SUBJECT"))
            // Null: Feedback started just one activity.
            assertNull(shadowOf(screen.activity).nextStartedActivity)
            assertTrue(screen.texts().toString(), "Feedback" in screen.texts())

            // The FAQ is built from the intent the app started, as Android would build it.
            val faq = Robolectric.buildActivity(FaqActivity::class.java, started).setup()
            shadowOf(Looper.getMainLooper()).idle()
            screen.tapView(faq.get().findViewById<View>(R.id.faqOpenDoc))
            val page = shadowOf(faq.get()).nextStartedActivity
            // The started page is read before the FAQ activity is destroyed.
            faq.pause().stop().destroy()
            assertEquals(Intent.ACTION_VIEW, page?.action)
            assertEquals("https://support.example.com/docs", page?.dataString)
        } finally {
            AppVersion.setSupportUrl("")
        }
    }
}
