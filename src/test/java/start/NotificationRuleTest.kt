package start

import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J28: a rule is created from the notifications tab with the units and items picked for it: a parameter rule, its
 * unit from the picker (whose Groups tab opens too), its parameter from the picked unit's own; a rule of the seed
 * opened for editing.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationRuleTest {

    @get:Rule
    val stub = StubServer()

    /**
     * Opens a new rule of [type] from the tab's create button, picking the type by its label, and
     * types [name].
     */
    private fun newRule(screen: Screen, type: String, name: String) {
        screen.tapView(screen.activity.findViewById(R.id.createNotificationTemplate)).tapLaidOut(type).type(name)
    }

    @Test
    fun parameterRuleTakesItsPicks() {
        val screen = SavedAccount.restored(stub)
        // Tab 3 holds the notification rules, under its "Templates" page.
        screen.tapTab(3).tap("Templates")

        newRule(screen, "Parameter in a message", "Fuel watch")
        // The picker's Groups tab is opened first: "Delivery", a group of the seed, is listed only
        // there.
        screen.tapLaidOut("Objects").tapLaidOut("Groups")
        assertTrue(screen.texts().toString(), "Delivery" in screen.texts())
        // Back leaves the picker with Truck 1 ticked, so the parameter list that follows is Truck
        // 1's own.
        screen.tapLaidOut("Objects").tapLaidOut("Truck 1").tapBack()
        screen.tapLaidOut("Select parameter")
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("fuel", "in1", "temp")))
        screen.tapLaidOut("fuel")
        screen.tapLaidOut("Create")

        // Rules are kept in the first resource's "unf" object keyed by id, so only its values are
        // searched, by name.
        val rules = stub.items("avl_resource").first().getAsJsonObject("unf").entrySet().map { it.value.asJsonObject }
        val fuel = rules.first { it["n"].asString == "Fuel watch" }
        // 10 is Truck 1's id, the one push() also sends as "uid".
        assertEquals("[10]", fuel["un"].toString())
        // Matched as text: the parameter may sit anywhere inside the trigger's parameters.
        assertTrue(fuel["trg_p"].toString(), "fuel" in fuel["trg_p"].toString())

        // a second rule for the same unit: its picker starts with no ticks (a tick kept from the first rule would be taken away
        // by the tap); its geofence form names the geofence picked, not the group with its id
        newRule(screen, "Geofence", "Depot watch")
        screen.tapLaidOut("Objects").tapLaidOut("Truck 1").tapBack()
        screen.tapLaidOut("Geofences").tapLaidOut("Depot").tapBack()
        val form = screen.texts()
        // "Work sites" has the same id as the Depot geofence, so showing it would mean the group
        // was looked up in place of the geofence.
        assertTrue(form.toString(), "Truck 1" in form && "Depot" in form && "Work sites" !in form)
        screen.tapLaidOut("Create")

        val rule = stub.items("avl_resource").first().getAsJsonObject("unf").entrySet().map { it.value.asJsonObject }
            .first { it["n"].asString == "Depot watch" }
        // The same single unit as the first rule: this tap ticked Truck 1 rather than unticking
        // it.
        assertEquals("[10]", rule["un"].toString())
    }

    /** J28: the speed form labels its limits in the seed user's measure (metric), as the rules list does. */
    @Test
    fun speedFormShowsTheUsersMeasure() {
        val screen = SavedAccount.restored(stub)
        screen.tapTab(3).tap("Templates")

        newRule(screen, "Speed", "Too fast")
        val form = screen.tapLaidOut("Fixed limits").texts()
        assertTrue(form.toString(), "From, km/h" in form && form.none { "mph" in it })
    }

    /**
     * "Show geofences as addresses" turned on in Settings leaves a rule's event registration to be switched on
     * (for a user without the event action's right only a local server older than 22.04 greys it; the seed's is the hosting).
     */
    @Test
    fun geofencesAsAddressesLeaveTheEventRegistration() {
        // notification rights given one by one (no "notifications" as a whole, no event action): pushes and speed rules
        stub.server.setService("notifications", -1)
        stub.server.setService("notifications.action.mobile_apps", 1)
        stub.server.setService("notifications.trigger.speed", 1)
        val screen = SavedAccount.restored(stub)
        // Tab 6 is Settings, as openSettings in SettingsTest also uses.
        screen.tapTab(6).toggle("Show geofences as addresses")
        screen.tapTab(3).tap("Templates")

        newRule(screen, "Speed", "Too fast")
        // The switch is asserted on after one tap, so it must not be greyed for this user.
        screen.toggle("Register event for unit")
        assertTrue(screen.isOn("Register event for unit"))
    }

    @Test
    fun anEditedGeofenceRuleNamesItsOwnGeofence() {
        val screen = SavedAccount.restored(stub)
        screen.tapTab(3).tap("Templates")

        // the seed's "Depot exit" watches geofence 1 of resource 2 (Depot), not group 1 (Work sites)
        screen.tapLaidOut("Depot exit")
        val form = screen.texts()
        assertTrue(form.toString(), "Depot" in form && "Work sites" !in form)
    }
}
