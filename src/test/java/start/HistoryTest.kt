package start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.map.model.EventType
import app.units.UnitDetailsFragment
import calendar.UnitHistoryFragment
import com.gpstrackingstore.trackhawkgps.R
import com.yandex.mapkit.map.PolylineMapObject
import com.yandex.mapkit.mapview.MapView
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone

/**
 * J13: the card of a unit tapped on the map, its History tab: the unit's trips of the day, from the stub's track; its
 * calendar shows today and the days before with their dates, and an earlier day picked lists that day's events.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    @get:Rule
    val stub = StubServer()

    /**
     * The device's zone, taken before noonZone runs, so the noon zone does not leak into later
     * tests.
     */
    private val zone = TimeZone.getDefault()

    /** A user at whose noon it is now (the seed user's tz is 0, the device's zone): the units' tracks, their last two hours, are the user's today. */
    @Before
    fun noonZone() {
        // The zone's offset is 12 minus the current UTC hour, so local time is noon. At 09:xx UTC
        // this gives "GMT+03:00", and at 20:xx it gives "GMT-08:00". The range is +12 down to -11,
        // and %+03d always writes a sign and two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
    }

    @After
    fun restoreZone() {
        TimeZone.setDefault(zone)
    }

    /** The card of the unit [id], tapped on the map and opened fully (its up arrow, twice), on its History tab. */
    private fun history(id: Long): Screen = SavedAccount.restored(stub).historyOf(id)

    private fun Screen.historyOf(id: Long): Screen {
        tapUnitOnMap(id)
        // The up arrow is found once and tapped twice below, because each tap opens the card one
        // step further.
        val up = controllers().first { it is UnitDetailsFragment }.view!!.findViewById<View>(R.id.up)
        return tapView(up).tapView(up).tap("History").settle(quietMs = 2000)
    }

    /** The day's events list the unit's notification events once "Display notifications in history" is on (Settings). */
    @Test
    @Config(qualifiers = "w360dp-h1000dp") // a phone tall enough for the day's events under the card's map
    fun notificationEventsShowWithTheSettingOn() {
        stub.server.registerEvent(11, "Van 2 exceeded 94 km/h", "speed")
        val screen = history(11)
        assertFalse(screen.texts().toString(), "Van 2 exceeded 94 km/h" in screen.texts())
        screen.finish()
        // The first screen is finished, so the setting is changed on a new launch; tab 6 is the
        // settings tab that holds the switch.
        val again = Screen.launch().tapTab(6).toggle("Display notifications in history").historyOf(11)
        assertTrue(again.texts().toString(), "Van 2 exceeded 94 km/h" in again.texts())
    }

    @Test
    fun theHistoryTabListsTheTripsOfThePickedDay() {
        val screen = history(10)
        val history = screen.controllers().first { it is UnitHistoryFragment<*> }
        val events = history.view!!.findViewById<RecyclerView>(R.id.eventsRecyclerView).adapter!!
        // The adapter's item view types are event type codes, so fromCode turns each row back into
        // its EventType.
        val types = (0 until events.itemCount).map { EventType.fromCode(events.getItemViewType(it)) }
        assertTrue(types.toString(), EventType.TRIP in types)
        assertTrue(screen.texts().toString(), "2.6 km" in screen.texts())

        // the calendar's days, today first, in the user's time zone
        val day = SimpleDateFormat("EE\ndd MMM")
        val now = System.currentTimeMillis()
        val calendar = history.view!!.findViewById<RecyclerView>(R.id.calendar)
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out; the !!
        // then fails the test.
        fun cell(position: Int): View = calendar.findViewHolderForAdapterPosition(position)!!.itemView
        val labels = (0..2).map { cell(it).findViewById<TextView>(R.id.itemButton).text.toString() }
        // 86400000 ms is one day, so positions 0, 1 and 2 are today, yesterday and the day before.
        // Because it is noon, stepping back whole days stays inside each date.
        assertEquals((0..2).map { day.format(now - it * 86400000L) }, labels)

        // the day before yesterday, picked: Truck 1 moved only in the last two hours, so the day has its total, of no trips
        // a finger on yesterday brings it to the middle, the day before beside it; a finger on that one
        screen.tapView(cell(1))
        screen.tapView(cell(2)).settle(quietMs = 2000)
        // The same adapter is read again after the pick, so its rows are those of the earlier day.
        val earlier = (0 until events.itemCount).map { EventType.fromCode(events.getItemViewType(it)) }
        assertEquals(listOf(EventType.TOTAL), earlier)
        assertFalse(screen.texts().toString(), "2.6 km" in screen.texts())
        assertTrue(screen.texts().toString(), "No data" in screen.texts())
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // a phone tall enough for the day's events under the card's map
    fun aFinishedTripTappedIsDrawnOnTheMap() {
        val screen = history(11)

        // Van 2's trip, of its three messages: the card's map draws its track
        screen.tap("1.4 km")
        assertFalse(screen.texts().toString(), "Could not draw the event" in screen.texts())
        val map = screen.controllers().first { it is UnitDetailsFragment }.view!!.findViewById<MapView>(R.id.mapView).map
        val lines = map.mapObjects.objects.filterIsInstance<PolylineMapObject>()
            .map { line -> line.geometry.points.map { Math.round(it.latitude * 1e5) / 1e5 to Math.round(it.longitude * 1e5) / 1e5 } }
        assertTrue(lines.toString(), listOf(52.37 to 4.91, 52.379 to 4.905, 52.382 to 4.908) in lines)
    }

    @Test
    fun anIgnitionUnitsDayTotalShowsItsEngineTime() {
        // Truck 1's engine ran from 90 to 10 min ago: the day's total is its ignition sensor's time
        val history = history(10).controllers().first { it is UnitHistoryFragment<*> }
        val events = history.view!!.findViewById<RecyclerView>(R.id.eventsRecyclerView)
        assertEquals(EventType.TOTAL_IGNITION, EventType.fromCode(events.adapter!!.getItemViewType(0)))
        assertEquals(listOf("Ignition", "1 h 20 min"), events.findViewHolderForAdapterPosition(0)!!.itemView.texts())
    }

    /**
     * Only shown views count, so the text of hidden tabs and collapsed parts is left out. The
     * order is depth-first, as the views nest.
     */
    private fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
