package start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J27, the notification rules tab: a rule's switch turned off disables it on the server; a rule selected and deleted leaves it. */
@RunWith(RobolectricTestRunner::class)
class NotificationRulesListTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun aRuleDisabledAndOneDeletedReachTheServer() {
        val screen = SavedAccount.restored(stub)
        screen.tapTab(3).tap("Templates")
        // A lambda, so each call reads the server's rules again after the taps, keyed by name.
        val rules = { stub.items("avl_resource").first().getAsJsonObject("unf").entrySet().associate { it.value.asJsonObject["n"].asString to it.value.asJsonObject } }

        // Every row has an enableNotification view, so the row is first found by its name.
        screen.tapView(rowOf(screen.activity.window.decorView, "Speeding")!!.findViewById(R.id.enableNotification))
        assertEquals(0, rules().getValue("Speeding")["e"].asInt)

        screen.tapView(screen.activity.findViewById(R.id.selectForDeletion))
        screen.tap("Depot exit")
        // Settling first lets the selection reach the delete button before its enabled state is
        // read.
        val delete = screen.settle().activity.findViewById<View>(R.id.deleteSelected)
        assertTrue(delete.isEnabled)
        screen.tapView(delete).tap("Delete")
        // Only these two names are compared, so other rules of the seed don't count.
        assertEquals(setOf("Speeding"), rules().keys.filter { it in setOf("Speeding", "Depot exit") }.toSet())
        assertTrue(screen.texts().toString(), "Speeding" in screen.texts() && "Depot exit" !in screen.texts())
    }

    /** The list row (the item view holding [name]) of the rules list. */
    private fun rowOf(view: View, name: String): View? {
        if (view !is ViewGroup) return null
        val row = (0 until view.childCount).map { view.getChildAt(it) }
        // A group is the row only if a direct child TextView holds the name and a switch lies
        // somewhere below; otherwise the search goes deeper, and the first match depth first wins.
        if (row.any { it is TextView && it.text.toString() == name } && view.findViewById<View>(R.id.enableNotification) != null) return view
        return row.firstNotNullOfOrNull { rowOf(it, name) }
    }
}
