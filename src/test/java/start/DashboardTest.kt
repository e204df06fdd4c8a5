package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.units2.UnitsFragment
import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ui.unitmenu.UnitsDashboardFragment

/**
 * The dashboard tab (J20) on its first open after the saved session is restored: the state cards count the seed's
 * units and the geofence rows count theirs; a card, and a row, open the list of their units.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun firstOpenShowsTheCountsAndZonesAndTheirUnits() {
        val screen = SavedAccount.restored(stub)
        screen.tapTab(5)
        // each card and row: its title, then its count; Truck 1 and Van 2 report a live connection (netconn 1), Trailer 3 none
        val counts = screen.texts().zipWithNext()
        assertTrue(counts.toString(), counts.containsAll(listOf("Moving" to "1", "Stationary" to "1", "Harbour" to "1")))
        assertTrue(counts.toString(), "Online" to "2" in counts && "Offline" to "1" in counts)
        // loaded, the cards read at full strength: no loading veil fades the texts
        assertTrue(screen.darkest("Moving") < 0x60)

        screen.tap("Moving")
        screen.settle()
        assertTrue(screen.controllers().last() is UnitsDashboardFragment)
        assertTrue(screen.texts().toString(), "Truck 1" in screen.texts() && "Van 2" !in screen.texts())
        // the list hides the dashboard it is opened over
        assertFalse(screen.showsUnder(screen.controllers().last()))
        // the lists leave by their up arrow
        screen.tapUp(screen.controllers().last())
        screen.tap("Harbour")
        screen.settle()
        assertTrue(screen.controllers().last() is UnitsFragment)
        // the geofence's list names it in its bar
        assertEquals("Harbour", screen.controllers().last().view!!.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(screen.texts().toString(), "Van 2" in screen.texts() && "Truck 1" !in screen.texts())
        // a card with no units: its list says so
        screen.tapUp(screen.controllers().last()).tap("No\nmessages")
        assertTrue(screen.texts().toString(), screen.activity.getString(R.string.no_objects_in_list) in screen.texts())
        // all the geofences' list: it hides the dashboard too
        screen.tapUp(screen.controllers().last()).tap(screen.activity.getString(R.string.show_all))
        assertFalse(screen.showsUnder(screen.controllers().last()))
        screen.tapUp(screen.controllers().last())
        assertTrue(screen.texts().toString(), "Moving" in screen.texts())
    }

    /** The darkest grey (0 black, 255 white) drawn where the text view that shows [text] lies. */
    private fun Screen.darkest(text: String): Int {
        // The first view, depth-first, whose text is exactly [text].
        fun find(v: View): TextView? = (v as? TextView)?.takeIf { it.text.toString() == text }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val root = activity.window.decorView
        // The whole window is drawn into one bitmap, so the pixels are those the screen shows.
        val window = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val view = find(root)!!
        // Window coordinates, which match the bitmap, since it starts at the decor view's corner.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The red channel is read as the grey level; the result is the minimum over the view's
        // whole rectangle.
        return (at[0] until at[0] + view.width).minOf { x -> (at[1] until at[1] + view.height).minOf { y -> Color.red(window.getPixel(x, y)) } }
    }
}
