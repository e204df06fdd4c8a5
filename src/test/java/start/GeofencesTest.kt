package start

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.format.NameEditDialog
import app.map.MapController
import app.geofences.GeoFenceGroupFragment
import app.geofence3.GeoFenceDescriptionFragment
import geofence.IsLocalVersionLowerThan2204UseCase
import com.google.android.material.tabs.TabLayout
import com.gpstrackingstore.trackhawkgps.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import fleetserver.FleetServer
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** Tab 4, the geofences, after the saved session is restored against the stub. */
@RunWith(RobolectricTestRunner::class)
class GeofencesTest {

    @get:Rule
    val stub = StubServer()

    private fun openTab(): Screen {
        val screen = SavedAccount.restored(stub)
        screen.activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(4)
        return screen.settle()
    }

    /** The stub's item [id], as the server keeps it. */
    private fun item(id: Long): JsonObject {
        val items = FleetServer::class.java.getDeclaredField("items").apply { isAccessible = true }.get(stub.server)
        return (items as Map<*, *>)[id] as JsonObject
    }

    /** Opens the menu of the shown list row that reads [name] and picks [itemId] in it. */
    private fun pick(screen: Screen, name: String, itemId: Int) {
        val row = rows(screen).first { name in texts(it) }
        row.findViewById<View>(R.id.moreButton).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        screen.settle()
    }

    /** The rows the screen's lists show. */
    private fun rows(screen: Screen): List<View> {
        val rows = ArrayList<View>()
        fun walk(view: View) {
            if (view.parent is RecyclerView && view.isShown) rows.add(view)
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(screen.activity.window.decorView)
        return rows
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The zones the user's map zones property shows, as "<resource>_<zone>" keys. */
    private fun shownZones(): Set<String> {
        val property = item(1).getAsJsonObject("prp")["znsvlist"].asString
        return JsonParser.parseString(property).asJsonObject.getAsJsonObject("e").entrySet()
            .filter { it.value.asInt and 1 != 0 }.map { it.key }.toSet()
    }

    @Test
    fun listsLoadAndAGeofenceIsHidden() {
        val screen = openTab()
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Depot", "Harbour", "Work sites")))

        pick(screen, "Depot", R.id.itemMakeVisibility)
        assertEquals(setOf("2_2"), shownZones())
    }

    /** Types [text] into the name dialog on top and confirms it. */
    private fun enterName(screen: Screen, text: String) {
        val dialog = screen.controllers().last { it is NameEditDialog<*> }.view!!
        dialog.findViewById<EditText>(R.id.nameTextView).setText(text)
        dialog.findViewById<View>(R.id.okButton).performClick()
        screen.settle()
    }

    /** The open geofence editor: its name set to [name], then saved. */
    private fun saveNamed(screen: Screen, name: String) {
        val editor = screen.controllers().last { it is IsLocalVersionLowerThan2204UseCase }.view!!
        editor.findViewById<View>(R.id.nameTextView).performClick()
        screen.settle()
        enterName(screen, name)
        editor.findViewById<View>(R.id.saveButton).performClick()
        screen.settle()
    }

    private fun zone(id: Long): JsonObject = item(2).getAsJsonObject("zl").getAsJsonObject(id.toString())

    @Test
    fun aCircleIsCreatedWhereTheMapLooks() {
        val screen = openTab()
        screen.activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        screen.settle()
        rows(screen).first { "Depot" in texts(it) }.performClick()
        screen.settle()
        val camera = (screen.controllers().first { it is MapController } as MapController).getCameraPosition()!!
        screen.activity.findViewById<View>(R.id.createGeofenceButton).performClick()
        screen.settle()
        saveNamed(screen, "Warehouse")

        val created = item(2).getAsJsonObject("zl").entrySet().map { it.value.asJsonObject }.first { it["n"].asString == "Warehouse" }
        val center = created.getAsJsonArray("p")[0].asJsonObject
        assertEquals(3, created["t"].asInt)
        assertEquals(camera.longitude, center["x"].asDouble, 0.01)
        assertEquals(camera.latitude, center["y"].asDouble, 0.01)
    }

    /** Shows the list row [name]'s description from its menu, changes it to [text] and confirms it. */
    private fun describe(screen: Screen, name: String, text: String) {
        pick(screen, name, R.id.itemShowDescription)
        val description = screen.controllers().last { it is GeoFenceDescriptionFragment<*> }.view!!
        description.findViewById<View>(R.id.doneImageButton).performClick()
        description.findViewById<EditText>(R.id.descriptionTextView).setText(text)
        description.findViewById<View>(R.id.doneImageButton).performClick()
        screen.settle()
    }

    private fun selectTab(screen: Screen, index: Int) {
        screen.activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.select()
        screen.settle()
    }

    @Test
    fun aDescriptionChangeReachesTheServer() {
        val screen = openTab()
        selectTab(screen, 0)
        describe(screen, "Depot", "North gate")
        assertEquals("North gate", zone(1)["d"].asString)

        selectTab(screen, 1)
        describe(screen, "Work sites", "South yard")
        assertEquals("South yard", item(2).getAsJsonObject("zg").getAsJsonObject("1")["d"].asString)
    }

    @Test
    fun anEditedGeofenceKeepsItsPlace() {
        val screen = openTab()
        selectTab(screen, 0)
        pick(screen, "Depot", R.id.itemEditGeofence)
        saveNamed(screen, "Depot2")

        val center = zone(1).getAsJsonArray("p")[0].asJsonObject
        assertEquals("Depot2", zone(1)["n"].asString)
        assertEquals(4.8952, center["x"].asDouble, 0.001)
        assertEquals(52.3702, center["y"].asDouble, 0.001)
        assertEquals(200.0, center["r"].asDouble, 2.0)
    }

    @Test
    fun aDeletedGeofenceAndADeletedGroupLeaveTheLists() {
        val screen = openTab()
        selectTab(screen, 0)
        pick(screen, "Depot", R.id.itemDelete)
        screen.tap(screen.activity.getString(R.string.delete))
        selectTab(screen, 1)
        pick(screen, "Work sites", R.id.itemDelete)
        screen.tap(screen.activity.getString(R.string.delete))

        assertEquals(setOf("2"), item(2).getAsJsonObject("zl").keySet())
        assertEquals(0, item(2).getAsJsonObject("zg").size())
        assertTrue(screen.texts().toString(), "Harbour" in screen.texts())
        assertTrue(screen.texts().toString(), screen.texts().none { it == "Depot" || it == "Work sites" })
    }

    @Test
    fun aGroupIsCreatedWithThePickedGeofences() {
        val screen = openTab()
        screen.activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        screen.settle()
        screen.activity.findViewById<View>(R.id.createGeofenceButton).performClick()
        screen.settle()
        val editor = screen.controllers().last { it is GeoFenceGroupFragment }.view!!
        enterName(screen, "Yard")
        editor.findViewById<View>(R.id.geoFencesTextView).performClick()
        screen.settle()
        // the picker's row: the tab's list stays under the editor, whose push keeps the views under it
        rows(screen).first { it.parent == editor.findViewById(R.id.groupsRecycler) && "Depot" in texts(it) }.performClick()
        editor.findViewById<View>(R.id.saveButton).performClick()
        screen.settle()
        editor.findViewById<View>(R.id.saveButton).performClick()
        screen.settle()

        val groups = item(2).getAsJsonObject("zg").entrySet().map { it.value.asJsonObject }
        assertEquals(listOf("Work sites", "Yard"), groups.map { it["n"].asString })
        assertEquals("[1]", groups.last()["zns"].toString())
    }
}
