package start

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bindings.ReportFragment
import app.home.NavigationMenuAdapter
import app.model.NavigationItem
import app.monitoring2.UnitsFragment
import app.monitoring.MonitoringFragment
import app.notifications.NotificationsController
import app.settings.navigationbar.NavigationBarSettingsUiEvent
import app.settings.SettingsController
import app.webview.WebPageFragment
import com.bluelinelabs.conductor.Controller
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import dashboard.DashboardFragment
import fleetserver.StubServer
import geofences.GeoFencesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import welmerix.WelmeRixFragment

/**
 * The main screen's bottom bar, after the app restored a saved session against the stub: it offers each of this build's
 * tabs, a finger on a tab's label opens the tab's screen (HomeController.selectTab; the map and geofence tabs with the
 * map engine this host can run, the Yandex one), whose texts each have their own place (none without a size, none
 * drawn over another; the bar's labels apart), and it takes the order saved in the settings.
 */
@RunWith(RobolectricTestRunner::class)
class TabsTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun eachTabOpensItsScreen() {
        val screen = SavedAccount.restored(stub)
        // containsAll: the bar may hold more tabs, in any order. Only this build's tabs must all
        // be there.
        val buildTabs = listOf(R.string.navigation_units, R.string.navigation_map, R.string.navigation_reports,
            R.string.notifications, R.string.geofences, R.string.dashboard_status, R.string.video)
        assertTrue(bar(screen).toString(), bar(screen).containsAll(buildTabs.map { screen.activity.getString(it) }))
        // Keys are HomeController.selectTab's tab numbers; values are the controller each must
        // open.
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
        val misplaced = ArrayList<String>()
        val opened = tabs.mapValues { (tab, _) ->
            // a finger on the tab's label on the bar (all of them fit on it here); the web portal's tab has none in this build
            val label = NavigationItem(tab).getLabel(screen.activity)
            // A tab with an empty label has nothing a finger can land on, so it is selected
            // through the panel directly.
            if (label.isEmpty()) screen.activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(tab)
            else screen.tapTab(tab)
            screen.settle(quietMs = 800, timeoutMs = 8000)
            misplaced += misplacedTexts(screen).map { "tab $tab: $it" }
            // Index 1 is the controller just above the root. With fewer than two controllers this
            // is null, and the map comparison fails for that tab.
            screen.controllers().getOrNull(1)?.javaClass
        }
        // Whole maps are compared, so one failure lists every tab that opened the wrong screen,
        // not just the first.
        assertEquals(tabs, opened)
        assertEquals(emptyList<String>(), misplaced)
    }

    /** Each label of the bar stands apart from the next as the host draws them (they ran into each other: "UnitsMapReports..."). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBarsLabelsStandApart() {
        val screen = SavedAccount.restored(stub)
        val labels = screen.activity.findViewById<RecyclerView>(R.id.navigationView).let { b -> (0 until b.childCount).map { b.getChildAt(it).findViewById<TextView>(R.id.textView) } }
            .map { Rect().apply { it.getGlobalVisibleRect(this) } }.sortedBy { it.left }
        val gaps = labels.zipWithNext { a, b -> b.left - a.right }
        // At least 8 dp between neighbours, e.g. 16 px at density 2. isNotEmpty keeps a bar with
        // fewer than two labels from passing with no gaps checked.
        assertTrue(gaps.toString(), gaps.isNotEmpty() && gaps.all { it >= 8 * screen.activity.resources.displayMetrics.density })
    }

    /** The texts shown in the window that have no size, and the pairs of them drawn over each other. */
    private fun misplacedTexts(screen: Screen): List<String> {
        // A view that is not shown prunes its whole subtree.
        fun shown(v: View): List<View> = if (!v.isShown) emptyList() else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())
        val texts = shown(screen.activity.window.decorView).filterIsInstance<TextView>().filter { it.text.isNotBlank() }
        // Only texts with a visible rect are compared. drop(i + 1) checks each pair once, so each
        // overlap is reported once.
        val placed = texts.mapNotNull { t -> Rect().takeIf { t.getGlobalVisibleRect(it) }?.let { t.text to it } }
        return texts.filter { it.width == 0 || it.height == 0 }.map { "'${it.text}' has no size" } +
            placed.flatMapIndexed { i, (a, r) -> placed.drop(i + 1).filter { Rect.intersects(r, it.second) }.map { "'$a' over '${it.first}'" } }
    }

    // The order is saved off the main thread; the main screen's listener of the menu's change (RootPresenter) opens
    // the main screen again, a view call that must land on the main thread
    @Test
    fun savingTheBarsOrderChangesTheBar() {
        val screen = SavedAccount.restored(stub)
        val before = bar(screen)
        val settings = screen.activity.appComponent.navigationBarSettingsViewModel()
        settings.onEvent(NavigationBarSettingsUiEvent.LoadItems)
        // The load settles before the reorder, so the reorder and save work on the loaded items.
        screen.settle(quietMs = 500, timeoutMs = 5000)
        // Moves the first item to the second place; the check below expects the first two labels
        // swapped.
        settings.onEvent(NavigationBarSettingsUiEvent.ReorderNavigationMenuItem(0, 1))
        settings.onEvent(NavigationBarSettingsUiEvent.SaveItems)
        screen.settle(quietMs = 800, timeoutMs = 8000)
        assertEquals(listOf(before[1], before[0]) + before.drop(2), bar(screen))
    }

    /** The labels of the bottom bar's tabs, in order. */
    private fun bar(screen: Screen): List<String> {
        val list = screen.activity.findViewById<RecyclerView>(R.id.navigationView)
        val adapter = list.adapter as NavigationMenuAdapter
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, position) }
            holder.itemView.findViewById<TextView>(R.id.textView).text.toString()
        }
    }
}
