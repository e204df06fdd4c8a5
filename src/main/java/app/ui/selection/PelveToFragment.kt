/*
 * Shows a unit's recorded video files as a two-column grid of previews driven by one shared
 * timeline, with a camera picker and an optional map that follows playback. applyStreamsSettings
 * builds the adapter and calls applyFilteredFiles, which narrows the files to visible cameras,
 * shows or hides the map and fills the grid. The adapter's onVideoPrepared callback then calls
 * showTimeline, which sets segmentStart and the timeline range. Play, pause, drag and finish
 * events are sent to every bound view holder at the indices of filteredFiles, so filteredFiles and
 * the adapter items must stay in the same order. Constructor values and derived state are written
 * into args so the Bundle constructor can rebuild the screen.
 */
package app.ui.selection

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.BaseFragment
import app.appupdate.BaseMvpView
import app.binding.VideoFilesPreviewBinding
import app.camera.ui.PelveToController
import app.camera.ui.PelveToController.PelveToControllerListener
import app.format.hide
import app.format.setInvisible
import app.format.show
import app.map.MapController
import app.map.OnDismissListener
import app.map.model.UnitMarker
import app.model.UnitModel
import app.model.VideoFilesModel
import com.bluelinelabs.conductor.RouterTransaction
import com.google.gson.Gson
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.TimelineSegmentDomain
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import com.jalberix.bravaro.domain.entities.video.StreamCamera
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

/**
 * Settings, timeline and camera actions dereference unit with !!, so it must be non-null by the
 * time they run.
 */
class PelveToFragment(
    private var unit: UnitModel?,
    private val titleTime: String,
    private val files:List<VideoFilesModel>
) : BaseFragment<StreamsSettingsView, StreamsSettingsPresenter, VideoFilesState>(), StreamsSettingsView,
    OnDismissListener,
    PelveToControllerListener {

    /**
     * Rebuilds from values that init and applyFilteredFiles wrote to args; KEY_TITLE_TIME and
     * KEY_FILES must be present or !! throws. This body runs after init and the field
     * initializers, so its filteredFiles and isInBackground are the values that remain.
     */
    constructor(args:Bundle) : this(
        unit = args.getParcelable<Parcelable>(KEY_UNIT) as? UnitModel,
        titleTime = args.getString("KEY_TITLE_TIME")!!,
        files = args.getParcelableArray("KEY_FILES")
            ?.map { it as VideoFilesModel }!!
    ) {
        filteredFiles = args.getParcelableArray("KEY_FILTERED_FILES")
            ?.map { it as VideoFilesModel } ?: emptyList()
        isInBackground = args.getBoolean(KEY_IS_IN_BACKGROUND, false)
    }

    /**
     * Set in onCreateView; reading it before the first inflation throws, which is why later
     * methods check view == null first.
     */
    internal lateinit var binding:VideoFilesPreviewBinding

    /**
     * Mirrors KEY_IS_IN_BACKGROUND in args; while true the grid is kept hidden on create and on
     * visibility changes.
     */
    private var isInBackground = false

    private var filesAdapter: VideoFilesAdapter? = null

    /**
     * Index i here is taken to be adapter position i whenever view holders are looked up.
     */
    internal var filteredFiles: List<VideoFilesModel> = emptyList()

    /**
     * Set by the first onDismiss, so savedRoute is reselected at most once.
     */
    private var routeRestored = false
    private var savedRoute: UnitMarker? = null

    private var isMapShown = true

    /**
     * Pairs of adapter position and channel id for previews that were playing when the screen went
     * to the background; kept across view recreation as JSON.
     */
    private var playingViews = mutableListOf<Pair<Int, Int>>()

    private var mapController: MapController? = null

    /**
     * Absolute timeline position; the seek offset sent to each preview is this minus segmentStart.
     */
    private var currentPosition: Long = 0

    private var segmentStart: Long = 0

    val selectedPositions = mutableListOf<Int>()

    private var streamsSettings: UnitStreamsSettings? = null

    /**
     * Receives the isStopped argument of updatePlayIcons, so it is true after pause or timeline
     * finish and false after play; drag handling restarts the timeline only while it is false.
     */
    private var isPlaying = true

    /**
     * Span of the timeline, taken in showTimeline as the prepared video's offset divided by 1000.
     */
    private var playbackOffset: Long = 0

    /**
     * Runs for both constructors and copies the primary values into args; isPlaying starts true
     * unless KEY_IS_STOPPED is stored as false.
     */
    init {
        args.putParcelable(KEY_UNIT, unit)
        args.putString("KEY_TITLE_TIME", titleTime)
        args.putParcelableArray("KEY_FILES", files.toTypedArray())
        isPlaying = args.getBoolean("KEY_IS_STOPPED", true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = VideoFilesPreviewBinding.inflate(
            inflater, container, false
        )
        binding.also {
            it.toolbar.title = titleTime

            it.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

            // Starts every bound preview together; positions without a laid-out holder yield null
            // and are skipped.
            it.playIcon.setOnClickListener {
                filteredFiles.forEachIndexed { idx, file ->
                    val holder = binding.videoFilesRecycler.findViewHolderForAdapterPosition(
                        idx
                    ) as? VideoFilesAdapter.VideoViewHolder

                    holder?.startStream(file)
                }
                presenter.trackEvent("watch_video_files")
                updatePlayIcons(false)
                binding.timelineView.startPlayback()
            }

            it.pauseIcon.setOnClickListener {
                filteredFiles.forEachIndexed { idx, _ ->
                    val holder = binding.videoFilesRecycler.findViewHolderForAdapterPosition(
                        idx
                    ) as? VideoFilesAdapter.VideoViewHolder

                    holder?.stopPlayback()
                }
                updatePlayIcons(true)
                // Cancelling the timeline's scheduled steps keeps it from advancing while the
                // previews are stopped.
                binding.timelineView.cancelPendingCallbacks()
            }

            it.videoCamButton.setOnClickListener {
                // Reuses applied settings if any; otherwise builds defaults from all files, naming
                // each by the unit's camera with the same id or else by the cam string plus the
                // channel number.
                val settings = streamsSettings ?: UnitStreamsSettings(
                    isMapShown,
                    files.map { file ->
                        val name = unit?.videoSettings?.cameras
                            ?.find { camera -> camera.cameraId == file.channel }
                            ?.getDisplayName(activity!!)
                            ?: (activity!!.getString(R.string.cam) + " " + file.channel)
                        StreamCamera(file.channel, name)
                    }.toMutableList()
                )
                // Opens the camera picker; its result returns through onStreamsChanged.
                loadStreams(unit!!.id, settings)
            }

            // Each step moves the unit on the map to that time and records the position.
            it.timelineView.onPlaybackStepListener = {
                presenter?.openUnitOnMap(it)
                currentPosition = it
            }

            it.timelineView.debounceFactor = 100

            // After a drag every bound preview seeks to the same relative offset: with
            // segmentStart 1000 and a drop at 1030 each holder gets seekTo(30, its channel,
            // listener). The progress bar appears only while isPlaying is true.
            it.timelineView.onStopDragListener = {
                currentPosition = it
                selectedPositions.clear()

                if (view != null && isPlaying)
                    binding.filePreviewProgressBar.show()

                filteredFiles.forEachIndexed { idx, file ->
                    val holder = binding.videoFilesRecycler.findViewHolderForAdapterPosition(
                        idx
                    ) as? VideoFilesAdapter.VideoViewHolder
                    // The Long difference is narrowed to Int here.
                    holder?.seekTo(
                        (currentPosition - segmentStart).toInt(),
                        file.channel,
                        FilePreviewSelectionListener(this@PelveToFragment)
                    )
                }

                if (!isPlaying) {
                    binding.timelineView.startPlayback()
                }
            }

            // At the end of the timeline the position returns to segmentStart, each bound preview
            // is reset and the play icon comes back.
            it.timelineView.onTimelineFinishListener = {
                currentPosition = segmentStart

                filteredFiles.forEachIndexed { idx, _ ->
                    (binding.videoFilesRecycler.findViewHolderForAdapterPosition(
                        idx
                    ) as? VideoFilesAdapter.VideoViewHolder)?.reset()
                }
                updatePlayIcons(true)
                binding.timelineView.cancelPendingCallbacks()
            }

           // Keeps the grid hidden when the view is recreated while the screen is in the
           // background.
           if (isInBackground)
               it.videoFilesRecycler.hide()
            else
               it.videoFilesRecycler.show()

        }

        return binding.root
    }

    override fun onRetry() {
        presenter.loadStreamsSettings(unit!!.id, titleTime)
    }

    /**
     * Pushes the picker with fade transitions in both directions and this fragment as its
     * listener.
     */
    private fun loadStreams(unitId: Long, streamsSettings: UnitStreamsSettings) {
        router.pushController(
            RouterTransaction.with(PelveToController(unitId, streamsSettings, this))
                    .pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler(false))
                    .popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler(true))
        )
    }

    /**
     * A missing or empty JSON string leaves playingViews as it is; afterwards the map is moved to
     * the timeline's current time if it is shown.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        val playingViewsJson = savedViewState.getString(KEY_PLAYING_VIEWS)
        if (!playingViewsJson.isNullOrEmpty()) {
            playingViews = Gson().fromJson<MutableList<Pair<Int, Int>>>(
                playingViewsJson,
                PeriodListToken().type
            )
        }
        if(isMapShown)
            presenter?.openUnitOnMap(binding.timelineView.currentTimeSec)
    }

    /**
     * An empty list writes nothing, which restore treats as no data.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        if (playingViews.isNotEmpty())
            outState.putString(KEY_PLAYING_VIEWS, Gson().toJson(playingViews))
    }

    override fun createPresenter() = appComponent.streamsSettingsPresenter()

    override fun createViewState() = VideoFilesState()

    /**
     * Updates without a position are ignored; an existing unit only takes the new position,
     * otherwise the incoming model is adopted whole.
     */
    override fun showUnit(unitModel: UnitModel) {
        if (unitModel.position == null) return
        if (unit != null) {
            unit!!.position = unitModel.position
        } else {
            unit = unitModel

        }

        // Nothing is drawn until showMap has assigned mapController; a created marker is flagged
        // selected, added and then selected on the map.
        mapController?.let {
            val unitMarker = it.createUnitMarker(unit!!, true)
            if (unitMarker != null) {
                unitMarker.isSelected = true
                mapController?.addUnitMarker(unitMarker)
                mapController?.selectUnit(unitMarker, true)
            }
        }
    }

    /**
     * Every visibility change reloads the streams settings and reapplies the background flag to
     * the grid.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)

        presenter.loadStreamsSettings(unitId = unit!!.id, fileName = titleTime)

        if (view != null) {
            if (isInBackground)
                binding.videoFilesRecycler.hide()
            else
                binding.videoFilesRecycler.show()
        }
    }

    /**
     * The adapter is rebuilt on each call, even without a view. Its callbacks open full screen
     * with the current timeline progress (0 without a view), build the timeline when a video is
     * prepared and show errors as messages.
     */
    override fun applyStreamsSettings(
        streamsSettings: UnitStreamsSettings,
        isForceUpdateTimeline: Boolean
    ) {
        filesAdapter = VideoFilesAdapter(unit!!, onFullScreen = files@{
            presenter.openVideoFiles(
                it, unit!!,
                isMapShown,
                if (view != null) binding.timelineView.getCurrentProgress() else 0,
                isPlaying
            )
        }, onVideoPrepared = timeline@{ position, offset ->
            showTimeline(position, offset)
        }
        ) {
            showMessage(it)
        }

        // Without a view only the adapter is replaced; layout, filtering and storing
        // streamsSettings are skipped.
        if (view == null) return

        binding.videoFilesRecycler.let {
            it.layoutManager = GridLayoutManager(activity, 2)
            it.adapter = filesAdapter
            it.itemAnimator = null
            it.isFocusableInTouchMode = false
            it.isFocusable = false
        }

        filesAdapter?.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            // Any insertion scrolls the grid back to the top.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)

                binding.videoFilesRecycler.scrollToPosition(0)
            }
        })

        // Stays visible until showTimeline or an empty filter result hides it.
        binding.filePreviewProgressBar.show()

        applyFilteredFiles(streamsSettings, isForceUpdateTimeline)
        // Stored after filtering; the camera button reuses these settings from then on.
        this.streamsSettings = streamsSettings
    }

    /**
     * Resets map controls, padding and address, reselects savedRoute on the first call only, then
     * moves the map to the timeline time if it is shown.
     */
    override fun onDismiss() {
        mapController?.let {
            it.setIndoorEnabled(false)
            it.setTopControlsVisible(false)

            if (!routeRestored) {
                savedRoute?.let { route -> it.selectUnit(route, true) }
            }

            it.setMapPadding(0, 0, 0, 0)
            it.setAddressVisible(true)
        }

        routeRestored = true

        if (isMapShown) {
            val currentTimeSec = binding.timelineView.currentTimeSec
            presenter?.openUnitOnMap(currentTimeSec)
        }
    }

    /**
     * Picker result: stored, saved under this unit and title time, then applied without forcing a
     * timeline update.
     */
    override fun onStreamsChanged(unitId: Long, unitStreamsSettings: UnitStreamsSettings) {
        this.streamsSettings = unitStreamsSettings
        presenter.saveStreamsSettings(unitId, titleTime, unitStreamsSettings)
        applyFilteredFiles(unitStreamsSettings)
    }

    private fun hideMap() {
        if (view == null) return

        binding.mapContainer.hide()

        isMapShown = false
    }

    /**
     * Sets a new MapController as the child router's root, looks it up by tag to configure it and
     * keep a reference, then tells it it is visible 300 ms later; since applyFilteredFiles also
     * delays 300 ms, that comes about 600 ms after filtering.
     */
    private fun showMap() {
        if (view == null) return

        binding.mapContainer.let { container ->
            container.show()

            getChildRouter(container).setPopsLastView(false).let { router ->
                router.setRoot(
                    RouterTransaction.with(
                        MapController(false)
                    ).tag("LiveStreamMapController222")
                )
                (router.getControllerWithTag(
                    "LiveStreamMapController222"
                ) as MapController).also {
                    it.setZoomControlHidden(true)
                    it.setCameraListener(null)
                    it.setMapReadyListener(this)
                    mapController = it
                }
            }

            isMapShown = true
        }

            Handler(Looper.getMainLooper()).postDelayed({
                mapController?.onVisibleChanged(true)
            }, 300)
    }

    /**
     * Exactly one of the two icons is shown: play when stopped, pause when running.
     */
    private fun updatePlayIcons(isStopped: Boolean) {
        if (isStopped) {
            binding.pauseIcon.setInvisible()
            binding.playIcon.show()
        } else {
            binding.pauseIcon.show()
            binding.playIcon.setInvisible()
        }

        isPlaying = isStopped
    }

    /**
     * Recomputes filteredFiles from all files, stores it in args, shows or hides the map and hands
     * the list to the adapter.
     */
    private fun applyFilteredFiles(
        streamsSettings: UnitStreamsSettings?,
        isForceUpdateTimeline: Boolean = false
    ) {
        if (view == null) return

        // Without camera settings every file is kept; otherwise only files of visible cameras
        this.filteredFiles = files
                .filter { file ->
                    streamsSettings?.camerasList?.takeIf { it.isNotEmpty() }?.let {
                        // Example: cameras 1 visible and 2 hidden, with files on channels 1, 2 and
                        // 3, keep only channel 1; a null or empty camera list keeps all three.
                        return@let it.any { camera -> camera.id == file.channel && camera.isVisible }
                    } ?: return@filter true
                }
        args.putParcelableArray(
            "KEY_FILTERED_FILES",
            filteredFiles.toTypedArray()
        )

        // The map is hidden only when settings exist and mark it invisible; otherwise showMap runs
        // after 300 ms.
        if (streamsSettings != null && !streamsSettings.isMainMapVisible)
            hideMap()
        else {
            Handler(Looper.getMainLooper()).postDelayed({
                showMap()
            }, 300)
        }

            // An empty result hides the progress bar, shows the footer disabler and ends timeline
            // playback.
            if (filteredFiles.isNotEmpty()) {
                binding.footerDisabler.hide()
            } else {
                binding.filePreviewProgressBar.hide()
                binding.footerDisabler.show()
                binding.timelineView.onPlaybackFinished()
            }

        filesAdapter?.setItems(filteredFiles)
    }

    /**
     * Forwards visibility to the top controller of the map's child router when it is a
     * BaseMvpView; an empty back stack does nothing.
     */
    private fun notifyMapView(isMapVisible: Boolean) {
        if (view == null) return
        val router = getChildRouter(binding.mapContainer)

        if (router.backstack.isNotEmpty()) {
            router.backstack.last().controller.let {
                if (it is BaseMvpView)
                    it.onVisibleChanged(isMapVisible)
            }
        }
    }

    /**
     * position is a channel, and a filtered file with that channel must exist or first throws.
     * Example: eventTime 5000 and offset 45000 give a location query and timeline from 5000 to
     * 5045.
     */
    private fun showTimeline(position: Int, offset: Long) {
        if (view == null) return

        binding.filePreviewProgressBar.hide()
        filteredFiles.first { it.channel == position }
            .let { file ->
                segmentStart = file.eventTime
                playbackOffset = offset / 1000

                presenter.loadUnitLocations(
                    unit!!.id,
                    file.eventTime,
                    file.eventTime + playbackOffset
                )

                binding.timelineView.setData(
                    VideoTimelineDomain (
                        startTime = file.eventTime,
                        updateTime = file.eventTime,
                        endTime = file.eventTime + playbackOffset,
                        timelineSegments = listOf(
                            TimelineSegmentDomain(
                                startTime = file.eventTime,
                                endTime = file.eventTime + playbackOffset
                            )
                        )
                    ).also { it.timeZone = unit!!.serverTimeZone }
                )
            }
    }

    /**
     * Records which previews were playing, then stops every one. The range includes itemCount, one
     * past the last position; it finds no holder and the null checks skip it.
     */
    private fun collectPlayingViews() {
        playingViews.clear()

        if (view == null) return

        binding.videoFilesRecycler.let { recycler ->
            (0..recycler.adapter?.itemCount!!).forEach { position ->
                (recycler.findViewHolderForAdapterPosition(position) as? VideoFilesAdapter.VideoViewHolder)
                    ?.binding
                    ?.videoFilesView
                    .apply {
                        // A playing preview must have a non-null chId or !! throws.
                        if (this?.isPlaying() == true)
                            playingViews.add(
                                Pair(position, this.chId!!)
                            )
                        this?.stopPlayback()
                    }
            }
        }

        binding.videoFilesRecycler.hide()
    }

    /**
     * Showing notifies the map and shows the grid; hiding records and stops playing previews, ends
     * the timeline and hides the grid. The flag is mirrored into args for the Bundle constructor.
     */
    override fun onVisibleChanged(isVisible: Boolean) {
        if (view == null) return

        if (isVisible) {
            notifyMapView(true)
            binding.videoFilesRecycler.show()
            args.putBoolean(KEY_IS_IN_BACKGROUND, false)
            isInBackground = false
        } else {
            collectPlayingViews()
            binding.timelineView.onPlaybackFinished()
            binding.videoFilesRecycler.hide()
            args.putBoolean(KEY_IS_IN_BACKGROUND, true)
            isInBackground = true
        }
    }

    /**
     * The title, files, filtered files and stopped keys are string literals instead; each must
     * match between the code that writes it and the code that reads it.
     */
    companion object {
        private const val KEY_UNIT = "key_unit"
        private const val KEY_PLAYING_VIEWS = "KEY_PLAYING_VIEWS"
        private const val KEY_IS_IN_BACKGROUND = "KEY_IS_IN_BACKGROUND"
    }
}
