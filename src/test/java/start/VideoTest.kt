package start

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import app.camera.ui.CameraStreamFragment
import app.notification.picker.TagPickerFragment
import app.pelveto.PelveToFragment
import app.timeline.TimelineFragment
import app.ui.selection.VideoFilesFullScreenController
import app.videosettings.CameraSelectionFragment
import app.videosettings.VideoSettingsFragment
import com.bluelinelabs.conductor.Controller
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingView
import fleetserver.StubServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.time.Duration
import app.timeline.PelveToFragment as PlaybackTimelineFragment
import app.ui.selection.PelveToFragment as RecordedFilesFragment
import app.videofiles.VideoFilesFragment as VideoFileListFragment

/**
 * Video from the program's start (J30-J34): the saved session restored, the video tab, a tap on a unit of the seed
 * that has cameras, then the pages of its video screen against the stub's video service. The player can't play
 * here: a job ends where the app hands the player the URL.
 */
@RunWith(RobolectricTestRunner::class)
class VideoTest {

    /**
     * The seed's recordings are 20-40 s older than the stub and the files page lists the day of the server's time
     * (UTC, the seed user's zone): the stub does not start within a minute of midnight UTC.
     */
    @get:Rule(order = 0)
    val awayFromMidnight = object : ExternalResource() {
        override fun before() {
            val second = System.currentTimeMillis() / 1000 % 86400
            if (second < 60 || second > 86400 - 60) Thread.sleep((86400 + 60 - second) % 86400 * 1000)
        }
    }

    @get:Rule(order = 1)
    val stub = StubServer()

    @Test
    fun aTapInTheVideoTabOpensTheUnitsVideoScreen() {
        val screen = videoTab()
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Truck 1", "Van 2")))
        assertFalse(screen.texts().toString(), "Trailer 3" in screen.texts())

        screen.tap("Van 2")
        val video = screen.controllers().filterIsInstance<PelveToFragment>().single()
        assertEquals("Van 2", video.view!!.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
    }

    /** J30: after one unit's video screen is closed with Back, a tap on another unit opens that unit's video screen. */
    @Test
    fun aSecondUnitsVideoScreenOpensAfterTheFirstIsClosed() {
        val screen = unitVideo()
        screen.activity.onBackPressed()
        screen.settle()
        screen.tap("Van 2")
        val video = screen.controllers().filterIsInstance<PelveToFragment>().single()
        assertEquals("Van 2", video.view!!.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
    }

    /** J30: a quick double tap on a unit opens one video screen. */
    @Test
    fun aDoubleTapOnAUnitOpensOneVideoScreen() {
        val screen = videoTab().doubleTap("Van 2")
        assertEquals(1, screen.controllers().filterIsInstance<PelveToFragment>().size)
    }

    @Test
    fun theLivePageShowsATilePerCameraAndPlayHandsItsHlsLinkToThePlayer() {
        val screen = unitVideo()
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Front", "Cabin")))

        val tile = screen.tile("Front")
        screen.tapView(tile.binding.playButton)
        val link = shadowOf(tile.binding.videoView).videoURIString
        assertTrue(link, link.matches(Regex("${stub.server.baseUrl()}/video/v1/streams/10/[0-9a-f]+/index\\.m3u8")))
    }

    @Test
    fun aCameraSettingChangedOnTheSettingsScreenReachesTheServer() {
        val screen = unitVideo()
        val video = screen.controllers().filterIsInstance<PelveToFragment>().single()
        screen.tapView(video.view!!.findViewById(R.id.videoSettingsButton))

        // the first camera's auto-save switch, whose row says what it does, then back
        val settings = screen.controllers().filterIsInstance<VideoSettingsFragment>().single()
        val row = settings.view!!.findViewById<RecyclerView>(R.id.camerasRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Save video automatically", row.findViewById<android.widget.TextView>(R.id.autoSaveTextView).text.toString())
        screen.tapView(row.findViewById(R.id.autoSaveLayer))
        screen.activity.onBackPressed()
        screen.settle()

        val params = URLEncoder.encode("{\"itemId\":10}", "UTF-8")
        val url = "${stub.server.baseUrl()}/bravaro/ajax.html?svc=unit/get_video_settings&params=$params&sid=${stub.login()}"
        val reply = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        assertTrue(reply, reply.contains("{\"channel\":1,\"flags\":3,\"name\":\"Front\"}"))
    }

    /** The first camera's auto-save tapped twice is off again, on its switch and on the server. */
    @Test
    fun aSecondTapOnAutoSaveTurnsItBackOff() {
        val screen = unitVideo()
        val video = screen.controllers().filterIsInstance<PelveToFragment>().single()
        screen.tapView(video.view!!.findViewById(R.id.videoSettingsButton))
        val list = screen.controllers().filterIsInstance<VideoSettingsFragment>().single().view!!.findViewById<RecyclerView>(R.id.camerasRecyclerView)
        fun row() = list.findViewHolderForAdapterPosition(0)!!.itemView
        repeat(2) { screen.tapView(row().findViewById(R.id.autoSaveLayer)) }
        assertTrue(!row().findViewById<android.widget.CompoundButton>(R.id.autoSaveSwitch).isChecked)
        screen.activity.onBackPressed()
        screen.settle()
        val front = stub.ajax("unit/get_video_settings", "{\"itemId\":10}").asJsonObject.getAsJsonArray("settings")[0].asJsonObject
        assertEquals(front.toString(), 1, front["flags"].asInt)
    }

    @Test
    fun theCameraPickerTicksTheUnitsCamerasUnderTheirNumbersAndSavesOnlyThose() {
        val screen = unitVideo()
        screen.tapView(screen.controllers().filterIsInstance<PelveToFragment>().single().view!!.findViewById(R.id.videoSettingsButton))
        screen.tap("Select cameras")

        // the seed's Truck 1 has cameras 1 (Front) and 2 (Cabin): their boxes are ticked, the others not
        val boxes = screen.controllers().filterIsInstance<CameraSelectionFragment<*>>().single().view!!
            .findViewById<RecyclerView>(R.id.camerasRecyclerView).let { list ->
                (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.CheckBox>(R.id.checkBox) }
            }
        assertEquals(listOf(true, true, false), boxes.map { it.isChecked })
        screen.tapView(boxes[1])
        screen.activity.onBackPressed()
        screen.settle()
        screen.activity.onBackPressed()
        screen.settle()

        val settings = stub.ajax("unit/get_video_settings", "{\"itemId\":10}").asJsonObject.getAsJsonArray("settings")
        assertEquals(settings.toString(), listOf(1 to 1, 2 to 0), settings.map { it.asJsonObject.let { c -> c["channel"].asInt to (c["flags"].asInt and 1) } })
    }

    @Test
    fun thePlaybackPageRequestsATimelineAndShowsIt() {
        val screen = unitVideo()
        screen.tap("Playback")
        val timeline = screen.requestTimeline()
        val title = timeline.view!!.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString()
        assertTrue(title, title.startsWith("Front, "))
    }

    @Test
    fun theFilesPageListsTheDaysRecordingsAndOpeningOneHandsThePlayerTheirUrls() {
        val screen = unitVideo()
        screen.tap("Files")
        assertTrue(screen.texts().toString(), "Speeding" in screen.texts())

        screen.tap("Speeding")
        // the event's recordings, one a camera, each handed to a player of the recorded files screen
        val files = screen.controllers().filterIsInstance<RecordedFilesFragment>().single()
        val players = files.view!!.findViewById<RecyclerView>(R.id.videoFilesRecycler).let { list ->
            (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.VideoView>(R.id.videoView) }
        }
        val urls = players.map { shadowOf(it).videoURIString }
        assertTrue(urls.toString(), urls.size == 2 && urls.all { it.matches(Regex("${stub.server.baseUrl()}/video/v1/files/10/\\d+_[12]\\.mp4")) })
    }

    /** J30-J34: the up arrow of each video screen's bar leaves it, down to the video tab. */
    @Test
    fun theUpArrowLeavesEachVideoScreen() {
        val screen = unitVideo()
        val video = screen.controllers().filterIsInstance<PelveToFragment>().single().view!!
        screen.tapView(video.findViewById(R.id.videoSettingsButton))
        screen.tap("Select cameras")
        screen.tapUp<CameraSelectionFragment<*>>().tapUp<VideoSettingsFragment>()
        screen.tap("Playback")
        screen.requestTimeline()
        screen.tapUp<PlaybackTimelineFragment>()
        screen.tap("Files").tapView(video.findViewById(R.id.deleteFilesButton))
        screen.tapUp<VideoFileListFragment>().tap("Speeding")
        screen.tapUp<RecordedFilesFragment>().tapUp<PelveToFragment>()
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Truck 1", "Van 2")))
    }

    /**
     * J33: on the timeline screen a finger on play (no pause icon over it) starts the playback at once.
     * While it plays, the pause icon lies off the current time and the map's close X off the address.
     */
    @Test
    fun aFingerOnPlayStartsTheTimelinesPlayback() {
        val screen = unitVideo()
        screen.tap("Playback")
        val timeline = screen.requestTimeline().view!!
        screen.tapView(timeline.findViewById(R.id.playIcon)).settle(quietMs = 3000)
        val link = shadowOf(timeline.findViewById<VideoView>(R.id.videoView)).videoURIString
        assertTrue(link, link.startsWith(stub.server.baseUrl()))
        assertTrue("the pause icon lies over the current time", timeline.apart(R.id.pauseIcon, R.id.currentTimeView))
        assertTrue("the map's close X lies over the address", timeline.apart(R.id.mapClose, R.id.address))
        // the user comes back after the system has ended the app: the timeline screen shows again
        assertTrue(screen.reopened().controllers().filterIsInstance<PlaybackTimelineFragment>().single().view!!.isShown)
    }

    /**
     * J31: a finger on a playing tile's picture opens the camera full screen, its map's close X off the
     * address, also once its controls come back; the tiles' streams stop under it, and after its up arrow
     * the tiles are back and the stream plays again.
     */
    @Test
    fun theLiveFullScreensUpArrowBringsBackTheTilesAndTheirStreams() {
        val screen = unitVideo()
        val tile = screen.tile("Front")
        val full = screen.tapView(tile.binding.playButton).fullScreen(tile)
        assertTrue("the map's close X lies over the address", full.apart(R.id.mapClose, R.id.address))
        assertFalse(tile.isPlayingOrLoading())
        screen.controlsOf(full).closesMapBelowTheBar(full)

        screen.controlsOf(full).tapUp<CameraStreamFragment>()
        assertTrue(tile.isShown && tile.isPlayingOrLoading())
        val link = shadowOf(tile.binding.videoView).videoURIString
        assertTrue(link, link.matches(Regex("${stub.server.baseUrl()}/video/v1/streams/10/[0-9a-f]+/index\\.m3u8")))
    }

    /**
     * J31: a stream paused in the full screen stays stopped on its tile after the up arrow, the other
     * tile's stream plays again; a full screen opened from that stopped tile closes as well.
     */
    @Test
    fun aStreamPausedInTheFullScreenStaysStoppedOnItsTile() {
        val screen = unitVideo()
        val (front, cabin) = listOf("Front", "Cabin").map { screen.tile(it) }
        screen.tapView(front.binding.playButton).tapView(cabin.binding.playButton)
        repeat(2) {
            val full = screen.fullScreen(front)
            screen.controlsOf(full).tapView(full.findViewById(R.id.pauseIcon))
            screen.controlsOf(full).tapUp<CameraStreamFragment>()
            assertFalse(front.isPlayingOrLoading())
            assertTrue(cabin.isShown && cabin.isPlayingOrLoading())
        }
    }

    /** J34: a double tap on a file's picture opens it full screen, playing its file, with its map, the close X off the address, also once a finger on the picture has hidden the controls and another brought them back. */
    @Test
    fun aFileOpenedFullScreenPlaysItWithItsMap() {
        val screen = unitVideo().tap("Files").tap("Speeding")
        screen.doubleTap("Front").settle(quietMs = 3000)
        val full = screen.controllers().filterIsInstance<VideoFilesFullScreenController>().single().view!!
        val link = shadowOf(full.findViewById<VideoView>(R.id.videoView)).videoURIString
        assertTrue(link, link.matches(Regex("${stub.server.baseUrl()}/video/v1/files/10/\\d+_1\\.mp4")))
        assertTrue("the map's close X lies over the address", full.apart(R.id.mapClose, R.id.address))
        val (bar, picture) = listOf(R.id.appBar, R.id.videoView).map { full.findViewById<View>(it) }
        for (shown in listOf(false, true)) repeat(2) { if (bar.isShown != shown) screen.tapView(picture) }
        screen.closesMapBelowTheBar(full)
        // the user comes back after the system has ended the app: the same file plays again
        val again = screen.reopened().controllers().filterIsInstance<VideoFilesFullScreenController>().single().view!!
        assertEquals(link, shadowOf(again.findViewById<VideoView>(R.id.videoView)).videoURIString)
    }

    /** J34: the files page's tag picker is a dialog over the page, whose Cancel closes it. */
    @Test
    fun theTagPickersCancelClosesIt() {
        val screen = unitVideo().tap("Files").tap("All tags")
        screen.tap("Cancel")
        assertTrue(screen.controllers().toString(), screen.controllers().none { it is TagPickerFragment<*> })
    }

    /** J32: a camera switched off in the settings, whose tile the live page keeps, can be hidden in the live cameras' dialog. */
    @Test
    fun aCameraSwitchedOffCanBeHiddenFromTheLivePage() {
        val screen = videoTab().tap("Van 2")
        screen.tapView(screen.controllers().filterIsInstance<PelveToFragment>().single().view!!.findViewById(R.id.videoSettingsButton))
        screen.tap("Select cameras")
        val list = screen.controllers().filterIsInstance<CameraSelectionFragment<*>>().single().view!!.findViewById<RecyclerView>(R.id.camerasRecyclerView)
        screen.tapView(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.checkBox))
        screen.activity.onBackPressed()
        screen.settle().activity.onBackPressed()
        screen.settle()
        assertTrue(screen.texts().toString(), "Driver" in screen.texts())

        screen.tapView(screen.controllers().filterIsInstance<PelveToFragment>().single().view!!.findViewById(R.id.videoCamButton))
        assertTrue(screen.texts().toString(), "Visible cameras" in screen.texts())
        screen.tap("Driver").tap("OK")
        assertFalse(screen.texts().toString(), "Driver" in screen.texts())
    }

    /** The app started again with the saved account, on the video tab. */
    private fun videoTab(): Screen {
        return SavedAccount.restored(stub).tapTab(8)
    }

    /** The video screen of Truck 1, opened from the video tab. */
    private fun unitVideo(): Screen = videoTab().also { it.tap("Truck 1") }

    /** A finger on the up arrow of the screen [T]: its bar's navigation button; the screen closes. */
    private inline fun <reified T : Controller> Screen.tapUp(): Screen {
        tapUp(controllers().filterIsInstance<T>().single())
        assertTrue(controllers().toString(), controllers().none { it is T })
        return this
    }

    /** A finger on the playback page's request button; the timeline screen opens once the server has answered. */
    private fun Screen.requestTimeline(): PlaybackTimelineFragment {
        tapView(controllers().filterIsInstance<TimelineFragment>().single().view!!.findViewById(R.id.requestButton)).settle(quietMs = 3000)
        repeat(10) { if (controllers().none { it is PlaybackTimelineFragment }) settle(quietMs = 1000) }
        return controllers().filterIsInstance<PlaybackTimelineFragment>().single()
    }

    /** The live page's tile of the camera [name]. */
    private fun Screen.tile(name: String) = find { it is StreamingView && it.binding.camNameTextView.text == name } as StreamingView

    /** A finger on the tile's picture beside its play button, a second when the first only focused it (a VideoView takes the focus on its first touch): its camera's full screen. */
    private fun Screen.fullScreen(tile: StreamingView): View {
        repeat(2) { if (controllers().none { it is CameraStreamFragment }) tapView(tile.binding.videoView, 0.25f, 0.25f) }
        settle(quietMs = 3000)
        return controllers().filterIsInstance<CameraStreamFragment>().single().view!!
    }

    /** The live full screen's controls hide themselves 3.5 s after they show: a user waits for that, then brings them back with a finger on the picture. */
    private fun Screen.controlsOf(full: View): Screen {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(full.findViewById<View>(R.id.appBar).isShown)
        return tapView(full.findViewById(R.id.fullScreenStreamView), quietMs = 0)
    }

    /**
     * With the controls back, the map's close X lies wholly below the bar, no further than the map's 8dp margin from
     * it, and off the address; a finger on it closes the map.
     */
    private fun Screen.closesMapBelowTheBar(full: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val top = { id: Int -> IntArray(2).also(full.findViewById<View>(id)::getLocationInWindow)[1] }
        val gap = top(R.id.mapClose) - top(R.id.appBar) - full.findViewById<View>(R.id.appBar).height
        assertTrue("the map's close X lies $gap px below the bar", gap in 0..(8 * full.resources.displayMetrics.density).toInt())
        assertTrue("the map's close X lies over the address", full.apart(R.id.mapClose, R.id.address))
        tapView(full.findViewById(R.id.mapClose), quietMs = 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertFalse(full.findViewById<View>(R.id.mapBorder).isShown)
    }

    /** Whether the views [a] and [b] of this screen lie apart in the window. */
    private fun View.apart(a: Int, b: Int): Boolean {
        val rect = { id: Int -> findViewById<View>(id).let { v -> IntArray(2).also(v::getLocationInWindow).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } } }
        return !Rect.intersects(rect(a), rect(b))
    }

    private fun Screen.find(match: (View) -> Boolean): View? {
        fun walk(view: View): View? {
            if (!view.isShown) return null
            if (match(view)) return view
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { i -> walk(view.getChildAt(i))?.let { return it } }
            return null
        }
        return walk(activity.window.decorView)
    }
}
