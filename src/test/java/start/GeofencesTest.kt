package start

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.format.NameEditDialog
import app.map.MapController
import app.geofences.GeoFenceGroupFragment
import app.geofence3.GeoFenceDescriptionFragment
import app.geofence3.GeoFenceVisibilityDialog
import com.google.android.material.textfield.TextInputLayout
import geofence.IsLocalVersionLowerThan2204UseCase
import com.gpstrackingstore.trackhawkgps.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fleetserver.FleetServer
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowPopupMenu

/** Tab 4, the geofences, after the saved session is restored against the stub. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GeofencesTest {

    @get:Rule
    val stub = StubServer()

    private fun openTab(): Screen {
        val screen = SavedAccount.restored(stub)
        return screen.tapTab(4)
    }

    /** The stub's item [id], as the server keeps it. */
    private fun item(id: Long): JsonObject {
        // The server's private item map, read by reflection, so the checks see what the server
        // stored, not what the app shows.
        val items = FleetServer::class.java.getDeclaredField("items").apply { isAccessible = true }.get(stub.server)
        // Looked up by a Long id; a missing id gives null, and the cast to JsonObject then throws.
        return (items as Map<*, *>)[id] as JsonObject
    }

    /** A finger on the more button of the shown list row that reads [name], then on its menu's item [itemId]. */
    private fun pick(screen: Screen, name: String, itemId: Int) {
        // !! fails the test when no shown row reads [name].
        screen.tapView(moreButtonOf(screen.activity.window.decorView, name)!!)
        // The latest popup is the one this more button just opened; its item is picked by its
        // title.
        screen.tapMenuItem(ShadowPopupMenu.getLatestPopupMenu().menu.findItem(itemId).title.toString())
    }

    /** The zones the user's map zones property shows, as "<resource>_<zone>" keys. */
    private fun shownZones(): Set<String> {
        val property = item(1).getAsJsonObject("prp")["znsvlist"].asString
        // The property is a JSON string; its "e" object maps keys to numbers, and a key is shown
        // when bit 1 is set, e.g. 3 shown, 2 hidden.
        return JsonParser.parseString(property).asJsonObject.getAsJsonObject("e").entrySet()
            .filter { it.value.asInt and 1 != 0 }.map { it.key }.toSet()
    }

    @Test
    fun listsLoadAndAGeofenceIsHidden() {
        val screen = openTab()
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Depot", "Harbour", "Work sites")))
        selectTab(screen, "Geofences")

        pick(screen, "Depot", R.id.itemMakeVisibility)
        // With Depot hidden, only 2_2 may remain shown.
        assertEquals(setOf("2_2"), shownZones())
    }

    /** Types [text] into the name dialog on top and confirms it. */
    private fun enterName(screen: Screen, text: String) {
        val dialog = screen.controllers().last { it is NameEditDialog<*> }.view!!
        // The hint confirms it is the name dialog before anything is typed.
        assertEquals(screen.activity.getString(R.string.name), dialog.findViewById<TextInputLayout>(R.id.nameInputLayout).hint)
        dialog.findViewById<EditText>(R.id.nameTextView).setText(text)
        screen.tapView(dialog.findViewById(R.id.okButton))
    }

    /** The open geofence editor: its name set to [name] (a finger on the field's label), the tick of [group] turned over in its groups, then saved. */
    private fun saveNamed(screen: Screen, name: String, group: String? = null) {
        // The top controller of this type is the open editor.
        val editor = screen.controllers().last { it is IsLocalVersionLowerThan2204UseCase }.view!!
        screen.tap(screen.activity.getString(R.string.name))
        enterName(screen, name)
        // the groups field opens the picker, whose end the save button is
        group?.let { screen.tap(screen.activity.getString(R.string.groups)).tap(it).tapView(editor.findViewById(R.id.saveButton)) }
        // After a group pick this is the second press; the first one ended the picker.
        screen.tapView(editor.findViewById(R.id.saveButton))
    }

    /**
     * Zones of item 2 live under "zl", keyed by id as strings.
     */
    private fun zone(id: Long): JsonObject = item(2).getAsJsonObject("zl").getAsJsonObject(id.toString())

    @Test
    fun aCircleIsCreatedWhereTheMapLooks() {
        val screen = openTab()
        selectTab(screen, "Geofences")
        screen.tap("Depot")
        // The camera as the create button is pressed; the new circle's centre must match it.
        val camera = (screen.controllers().first { it is MapController } as MapController).getCameraPosition()!!
        screen.tapView(screen.activity.findViewById(R.id.createGeofenceButton))
        saveNamed(screen, "Warehouse", "Work sites")

        // The new zone's id is the server's own, so it is found by its name.
        val created = item(2).getAsJsonObject("zl").entrySet().map { it.value.asJsonObject }.first { it["n"].asString == "Warehouse" }
        val center = created.getAsJsonArray("p")[0].asJsonObject
        // Group 1 lists zones 1 and 2 and then the new id.
        assertEquals("[1,2,${created["id"]}]", item(2).getAsJsonObject("zg").getAsJsonObject("1")["zns"].toString())
        assertEquals(3, created["t"].asInt)
        // x is longitude and y latitude, each within 0.01 of the camera.
        assertEquals(camera.longitude, center["x"].asDouble, 0.01)
        assertEquals(camera.latitude, center["y"].asDouble, 0.01)
    }

    /** Shows the list row [name]'s description from its menu, changes it to [text] and confirms it. */
    private fun describe(screen: Screen, name: String, text: String) {
        pick(screen, name, R.id.itemShowDescription)
        val description = screen.controllers().last { it is GeoFenceDescriptionFragment<*> }.view!!
        screen.tapView(description.findViewById(R.id.doneImageButton))
        description.findViewById<EditText>(R.id.descriptionTextView).setText(text)
        screen.tapView(description.findViewById(R.id.doneImageButton))
    }

    /** A finger on the tab [title]; its page scrolls in. */
    private fun selectTab(screen: Screen, title: String) {
        screen.tap(title)
    }

    @Test
    fun aDescriptionChangeReachesTheServer() {
        val screen = openTab()
        selectTab(screen, "Geofences")
        describe(screen, "Depot", "North gate")
        // The description lands in the zone's "d" field on the server.
        assertEquals("North gate", zone(1)["d"].asString)

        selectTab(screen, "Groups")
        describe(screen, "Work sites", "South yard")
        // A group's description goes to its "zg" entry, not to a zone.
        assertEquals("South yard", item(2).getAsJsonObject("zg").getAsJsonObject("1")["d"].asString)
    }

    @Test
    fun anEditedGeofenceKeepsItsPlace() {
        val screen = openTab()
        selectTab(screen, "Geofences")
        pick(screen, "Depot", R.id.itemEditGeofence)
        // the editor hides the list it is opened over, and the zoom range's screen hides the editor
        val editor = screen.controllers().last { it is IsLocalVersionLowerThan2204UseCase }
        assertFalse(screen.showsUnder(editor))
        // its fields lie on a panel of their own, which hides the map under it; the groups field reads the geofence's group
        assertFalse(screen.overlaps(screen.activity.getString(R.string.name), "0.4 km from Dam Square"))
        assertFalse(screen.showsThrough(editor.view!!.findViewById(R.id.scroll), editor.view!!.findViewById(R.id.mapContainer)))
        assertEquals("Work sites", editor.view!!.findViewById<View>(R.id.groupTextView).findViewById<TextView>(R.id.subtitleTextView).text.toString())
        screen.tap(screen.activity.getString(R.string.visible_zoom_levels))
        val rangeScreen = screen.controllers().last { it is GeoFenceVisibilityDialog<*> }
        assertFalse(screen.showsUnder(rangeScreen))
        val range = rangeScreen.view!!
        assertEquals(screen.activity.getString(R.string.visible_zoom_levels), range.findViewById<TextView>(R.id.visibilityTextView).text.toString())
        screen.tapView(range.findViewById(R.id.minVisibilityTextView))
        range.findViewById<EditText>(R.id.minVisibilityTextView).setText("5")
        screen.tapView(range.findViewById(R.id.editDone))
        // Turning the tick over on Work sites takes Depot out of it, since Depot is already in it.
        saveNamed(screen, "Depot2", "Work sites")

        // The rename must leave the centre and radius where they were, with r within 2 of 200.
        val center = zone(1).getAsJsonArray("p")[0].asJsonObject
        assertEquals("Depot2", zone(1)["n"].asString)
        assertEquals(4.8952, center["x"].asDouble, 0.001)
        assertEquals(52.3702, center["y"].asDouble, 0.001)
        assertEquals(200.0, center["r"].asDouble, 2.0)
        assertEquals(5, zone(1)["min"].asInt)
        // its group, unticked, no longer holds it
        assertEquals("[2]", item(2).getAsJsonObject("zg").getAsJsonObject("1")["zns"].toString())
    }

    @Test
    fun aDeletedGeofenceAndADeletedGroupLeaveTheLists() {
        val screen = openTab()
        selectTab(screen, "Geofences")
        pick(screen, "Depot", R.id.itemDelete)
        screen.tap(screen.activity.getString(R.string.delete))
        selectTab(screen, "Groups")
        // the server takes the geofence out of its group, and the group's row counts what the server's group holds
        assertTrue(screen.texts().toString(), "Geofences: 1" in screen.texts())
        pick(screen, "Work sites", R.id.itemDelete)
        screen.tap(screen.activity.getString(R.string.delete))

        // Only zone 2 is left, and no group at all.
        assertEquals(setOf("2"), item(2).getAsJsonObject("zl").keySet())
        assertEquals(0, item(2).getAsJsonObject("zg").size())
        selectTab(screen, "Geofences")
        assertTrue(screen.texts().toString(), "Harbour" in screen.texts())
        assertTrue(screen.texts().toString(), screen.texts().none { it == "Depot" || it == "Work sites" })

        // the last geofence: its list goes with the panel that holds it, and the empty list says so
        pick(screen, "Harbour", R.id.itemDelete)
        screen.tap(screen.activity.getString(R.string.delete))
        // The last zone is gone from the server too.
        assertEquals(0, item(2).getAsJsonObject("zl").size())
        val empty = screen.activity.getString(R.string.no_objects_in_list)
        assertTrue(screen.texts().toString(), "Harbour" !in screen.texts() && empty in screen.texts())
        // and it stays gone once the user has looked at the groups
        selectTab(screen, "Groups")
        selectTab(screen, "Geofences")
        assertTrue(screen.texts().toString(), "Harbour" !in screen.texts() && empty in screen.texts())
    }

    @Test
    fun aGroupIsCreatedWithThePickedGeofences() {
        val screen = openTab()
        selectTab(screen, "Groups")
        screen.tapView(screen.activity.findViewById(R.id.createGeofenceButton))
        val editor = screen.controllers().last { it is GeoFenceGroupFragment }.view!!
        enterName(screen, "Yard")
        // the editor hides the list it is opened over; a finger on its field's label
        assertFalse(screen.showsUnder(screen.controllers().last { it is GeoFenceGroupFragment }))
        screen.tap(screen.activity.getString(R.string.geofences))
        // the picker's row (the tab's list stays under the editor, whose push keeps the views under it)
        screen.tap("Depot")
        // Two presses: the first ends the picker, the second saves the group.
        screen.tapView(editor.findViewById(R.id.saveButton))
        screen.tapView(editor.findViewById(R.id.saveButton))

        val groups = item(2).getAsJsonObject("zg").entrySet().map { it.value.asJsonObject }
        // Gson's JsonObject keeps insertion order, so the new group follows Work sites.
        assertEquals(listOf("Work sites", "Yard"), groups.map { it["n"].asString })
        assertEquals("[1]", groups.last()["zns"].toString())
    }
}
