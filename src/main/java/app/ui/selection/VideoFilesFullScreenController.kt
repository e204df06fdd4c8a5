/*
 * Plays a single recorded video file fullscreen, with a timeline bar under it and a small
 * draggable map that snaps to the nearest corner. Either constructor supplies the video and unit
 * models. onCreateView wires the timeline, toolbar and tap handlers. onResume or
 * onRestoreViewState then picks which prepared-callback the VideoView runs: start, seek, or seek
 * then start. Timeline callbacks seek the video and ask the presenter for the unit's state, and
 * the presenter answers through showUnit, which draws a marker on the child map controller. The
 * fields paused, currentProgress, timeToStart and controlsVisible are shared by playback, saved
 * state, drag snapping and the show/hide animations.
 */
package app.ui.selection

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import app.appupdate.BaseFragment
import app.binding.FullscreenVideoFilesBinding
import ui.dpToPx
import app.format.enableEdgeToEdge
import app.format.fadeIn
import app.format.fadeOut
import app.format.fitVideoAspect
import app.format.getDimensionPixelSize2
import app.format.hideSystemBars
import app.format.setInvisible
import app.format.setLightSystemBars
import app.format.show
import app.map.OnDismissListener
import app.model.UnitModel
import app.model.VideoFilesModel
import com.bluelinelabs.conductor.RouterTransaction
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.TimelineSegmentDomain
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import com.jalberix.bravaro.presentation.map.base.BaseMapController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fullscreen video file playback controller (single file).
 */
class VideoFilesFullScreenController : BaseFragment<PelveToView, VideoFilesPresenter2, VideoFilesViewState>,
    PelveToView, OnDismissListener {

    /**
     * Assigned only in onCreateView; most helpers that touch it first return early when no view
     * exists.
     */
    private lateinit var binding: FullscreenVideoFilesBinding
    /**
     * Read with !! across the class, so one of the two constructors must have set it before
     * onCreateView runs setupTimeline and setupToolbar.
     */
    private var videoFilesModel: VideoFilesModel? = null
    private var unitModel: UnitModel? = null

    private var mapController: BaseMapController? = null
    /**
     * The first unit with a position is kept here, and later calls to showUnit only copy their
     * position onto it.
     */
    private var currentUnit: UnitModel? = null
    /**
     * Set by the timeline's drag-stop and step callbacks and persisted in args. The drag callback
     * treats it as the same time base as the model's eventTime.
     */
    private var timeToStart: Long = 0
    /**
     * Only filled in onRestoreViewState; it is the base for seeking after a restore, and 0 is used
     * when it is null.
     */
    private var eventTime: Long? = null

    /**
     * Together with currentProgress this picks one of the four start-up paths in onResume.
     */
    private var autoPlay: Boolean = true
    private var currentProgress: Int = 0
    private var dragging = false
    /**
     * Offset between the map container and the finger at ACTION_DOWN, so the container moves with
     * the finger instead of jumping its corner to it.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    private var dragState = 0

    private var showMap: Boolean = true
    /**
     * While true, taps on the video do not toggle the controls.
     */
    private var stopped = false
    /**
     * Kept in step with the play/pause icons by setPlayPauseIcons and persisted in args under
     * KEY_IS_STOPPED.
     */
    private var paused = false
    /**
     * Read by layout, drag clamping and snapping to decide whether to leave room for the header,
     * footer and timeline.
     */
    private var controlsVisible: Boolean = true

    /**
     * Also writes the map flag and both models into args so the Bundle constructor can rebuild the
     * controller. currentProgress and autoPlay go only into fields, so a rebuilt instance starts
     * with autoPlay true and progress 0 until onRestoreViewState reads the saved progress.
     */
    constructor(
        videoFilesModel: VideoFilesModel,
        unitModel: UnitModel,
        showMap: Boolean,
        currentProgress: Int,
        autoPlay: Boolean
    ) {
        this.videoFilesModel = videoFilesModel
        this.unitModel = unitModel
        this.showMap = showMap
        this.currentProgress = currentProgress
        this.autoPlay = autoPlay
        args.putBoolean(KEY_SHOW_MAP, showMap)
        args.putParcelable(KEY_VIDEO_FILE, videoFilesModel)
        args.putParcelable(KEY_UNIT, unitModel)
    }

    /**
     * Rebuilds the controller from the args written by the other constructor or by
     * onSaveViewState.
     */
    constructor(args: Bundle) : super(args) {
        showMap = args.getBoolean(KEY_SHOW_MAP)
        videoFilesModel = args.getParcelable(KEY_VIDEO_FILE)
        unitModel = args.getParcelable(KEY_UNIT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // setupTimeline and setupToolbar dereference the models and the binding, so the binding
        // must be inflated first.
        binding = FullscreenVideoFilesBinding.inflate(inflater, container, false)
        setupTimeline()
        applyMapBorder()
        setupVideoClick()
        setupToolbar()
        return binding.root
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Resets the player to a stopped state with the play icon shown, before onResume gives it
        // a fresh URI.
        stopVideo()
    }

    override fun onResume() {
        view?.let { initViews(it) }

        // Worked cases: autoPlay with progress 0 starts on prepare; no autoPlay with progress 40
        // seeks, then starts; autoPlay with progress 40 only seeks and shows the play icon; no
        // autoPlay with progress 0 only prepares and shows the play icon.
        val shouldAutoPlay = autoPlay && currentProgress == 0
        val shouldSeekAndPlay = !autoPlay && currentProgress != 0
        val shouldPrimeProgress = autoPlay && currentProgress != 0

        // The spinner stays up until the prepared callback in setupVideoPlayer hides it.
        setProgressVisible(true)
        setPlayPauseIcons(shouldPrimeProgress)

        when {
            shouldAutoPlay -> {
                setupVideoPlayer { startOnPrepared(it) }
            }
            shouldSeekAndPlay -> {
                setupVideoPlayer { seekAndStart(it) }
            }
            shouldPrimeProgress -> {
                setupVideoPlayer { seekOnPrepared(it) }
            }
            else -> {
                // Only this fallback path shows the play icon without also priming a seek.
                setPlayPauseIcons(true)
                setupVideoPlayer { }
            }
        }
    }

    /**
     * The map flag and app bar visibility come from the view-state bundle, while playback values
     * come from the args that onSaveViewState wrote. A missing key reads as false or 0, so a
     * missing event time gives a seek base of 0.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        Log.i("VideoFilesFullScreen", "VideoFilesFullScreenController.onRestoreViewState: ")
        super.onRestoreViewState(view, savedViewState)
        showMap = savedViewState.getBoolean(KEY_SHOW_MAP, true)
        applyMapBorder()
        paused = args.getBoolean(KEY_IS_STOPPED)
        timeToStart = args.getLong(KEY_TIME_TO_START)
        eventTime = args.getLong(KEY_EVENT_TIME)
        currentProgress = args.getInt(KEY_CURRENT_PROGRESS)
        restoreControlsVisibility(savedViewState, view)
        setProgressVisible(true)
        setPlayPauseIcons(paused)
        // When playback was running it seeks to the saved progress and resumes; when paused it
        // only seeks.
        if (!paused) {
            setupVideoPlayer { seekEventAndStart(it) }
        } else {
            setupVideoPlayer { seekEventOnPrepared(it) }
        }
    }

    /**
     * Splits state in two: map and app-bar flags go into the view-state bundle, and the playback
     * position goes into args. The saved progress falls back to 0 when the timeline reports none.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        outState.putBoolean(KEY_SHOW_MAP, showMap)
        outState.putBoolean(KEY_APP_BAR_VISIBLE, binding.appBar.visibility == View.VISIBLE)
        args.putBoolean(KEY_IS_STOPPED, paused)
        args.putLong(KEY_TIME_TO_START, timeToStart)
        args.putLong(KEY_EVENT_TIME, videoFilesModel!!.eventTime)
        args.putInt(KEY_CURRENT_PROGRESS, binding.timelineView?.getCurrentProgress() ?: 0)
    }

    /**
     * The resource boolean decides landscape handling, so system bars are hidden only in
     * landscape. The sensor orientation set here lets the screen rotate while this controller is
     * attached, and handleBack switches the orientation back to NOSENSOR.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        val landscape = resources?.getBoolean(R.bool.is_landscape) == true
        binding.timelineView.setLandscape(landscape)
        if (landscape) {
            hideSystemBars()
        } else {
            setLightSystemBars()
        }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }


    override fun createViewState(): VideoFilesViewState {
        return VideoFilesViewState()
    }

    /**
     * Units without a position are ignored. Nothing is drawn while mapController is still null,
     * which holds until the delayed initMapController has run.
     */
    override fun showUnit(unitModel: UnitModel) {
        if (unitModel.position == null) return
        if (currentUnit == null) {
            currentUnit = unitModel
        } else {
            currentUnit?.position = unitModel.position
        }
        mapController?.let { controller ->
            val unitMarker = controller.createUnitMarker(currentUnit!!, true)
            if (unitMarker != null) {
                unitMarker.showDirection = true
                mapController?.addUnitMarker(unitMarker)
                mapController?.selectUnit(unitMarker, true)
            }
        }
    }

    /**
     * Each call re-runs initViews, which lays out the map again and posts another map-controller
     * setup.
     */
    override fun onVisibleChanged(visible: Boolean) {
        view?.let { initViews(it) }
    }

    override fun createPresenter(): VideoFilesPresenter2 = appComponent.provideDashboardPresenter()

    override fun handleBack(): Boolean {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        enableEdgeToEdge()
        return super.handleBack()
    }

    /**
     * Restores the map controller's shared settings when this screen is dismissed, while keeping
     * the controller itself.
     */
    override fun onDismiss() {
        mapController?.let {
            it.setIndoorEnabled(false)
            it.setTopControlsVisible(false)
            it.setMapPadding(0, 0, 0, 0)
            it.setAddressVisible(true)
        }
    }

    private fun initViews(view: View) {
        layoutMapContainers(view)
        setupDragListener(view)
        // The map controller is built 300 ms after the views, and initMapController posts its
        // visibility change a further 500 ms later.
        Handler(Looper.getMainLooper()).postDelayed({ initMapController(binding.mapContainer) }, 300)
        setupControlButtons(view)
    }

    /**
     * Installs a BaseMapController as the tagged root of a child router, looks it up again by that
     * tag, and configures it. Because the router does not pop its last view, back presses leave
     * the map in place. This controller registers itself as the map-ready listener.
     */
    private fun initMapController(containerView: ViewGroup) {
        containerView.show()
        val mapControllerName = "UnitMapControllerFiles"
        mapController = getChildRouter(containerView).setPopsLastView(false)
            .apply {
                setRoot(RouterTransaction.with(BaseMapController(false)).tag(mapControllerName))
            }
            .getControllerWithTag(mapControllerName)
            .let { it as BaseMapController }
            .apply {
                setZoomControlHidden(true)
                setCameraListener(null)
                setMenuListener(null)
                setMapReadyListener(this@VideoFilesFullScreenController)
            }
        Handler(Looper.getMainLooper()).postDelayed({ mapController?.onVisibleChanged(true) }, 500)
    }

    private fun setupVideoClick() {
        binding.videoView.setOnClickListener {
            if (stopped) return@setOnClickListener
            // App bar visibility stands in for the visibility of all controls when deciding which
            // way to toggle.
            if (binding.appBar.visibility == View.VISIBLE) hideControls() else showControls()
        }
    }

    private fun setupControlButtons(view: View) {
        binding.mapClose.setOnClickListener { hideMapOnClick(it) }
        binding.mapIcon.setOnClickListener { toggleMapOnClick(it) }
    }

    /**
     * The timeline covers the span from eventTime to eventTime plus duration as one segment. For
     * example, eventTime 1000 and duration 60 give a timeline from 1000 to 1060. A drag stopping
     * at 1030 then seeks the video to (1030 − 1000) × 1000 = 30000 ms.
     */
    private fun setupTimeline() {
        binding.pauseIcon.setOnClickListener {
            setPlayPauseIcons(true)
            pauseVideo()
        }
        binding.playIcon.setOnClickListener {
            setPlayPauseIcons(false)
            playVideo()
        }
        // Playback restarts after a drag only if the user had not paused.
        binding.timelineView.onStopDragListener = { progress: Long ->
            timeToStart = progress
            binding.videoView.seekTo(((timeToStart - videoFilesModel!!.eventTime).toInt()) * 1000)
            if (!paused) binding.timelineView.startPlayback()
        }
        // Each step forwards its value to the presenter, whose answer reaches showUnit, and stores
        // it as the resume point.
        binding.timelineView.onPlaybackStepListener = { elapsedSeconds: Long ->
            presenter?.loadUnit(elapsedSeconds)
            timeToStart = elapsedSeconds
        }
        // At the end of the timeline it rewinds to the start time, pauses, seeks the video to 1 ms
        // and shows the play icon.
        binding.timelineView.onTimelineFinishListener = {
            timeToStart = videoFilesModel!!.eventTime
            pauseVideo()
            binding.videoView.seekTo(1)
            setPlayPauseIcons(true)
        }
        binding.timelineView.debounceFactor = 100L
        val timelineDomain = VideoTimelineDomain(
            videoFilesModel!!.eventTime,
            videoFilesModel!!.eventTime,
            videoFilesModel!!.eventTime + videoFilesModel!!.duration,
            listOf(
                TimelineSegmentDomain(
                    videoFilesModel!!.eventTime,
                    videoFilesModel!!.eventTime + videoFilesModel!!.duration
                )
            )
        ).apply {
            // Timeline labels use the unit's server time zone, the same one the toolbar date uses.
            timeZone = unitModel!!.serverTimeZone
        }
        binding.timelineView.setData(timelineDomain)
    }

    /**
     * The camera name comes from the unit's camera whose id matches the file's channel; otherwise
     * it falls back to the localized cam string plus the channel number. The title also carries
     * the event date, formatted in the server time zone.
     */
    private fun setupToolbar() {
        val vm = binding
        val videoSettings = unitModel?.videoSettings
        val cameraTitle = videoSettings?.cameras
            ?.firstOrNull { it.cameraId == videoFilesModel!!.channel }
            ?.getDisplayName(activity!!)
            ?: "${vm.root.context.getString(R.string.cam)} ${videoFilesModel!!.channel}"
        val formatter = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).apply {
            unitModel!!.serverTimeZone?.let { timeZone = it }
        }
        // eventTime is in seconds, so it is multiplied by 1000 for Date, which expects
        // milliseconds.
        val eventDate = formatter.format(Date(videoFilesModel!!.eventTime * 1000))
        binding.toolbar.title = "$cameraTitle, $eventDate"
        // Brought to front so the app bar draws above the video.
        binding.appBar.bringToFront()
        binding.toolbar.setNavigationOnClickListener { onToolbarBack(it) }
    }

    /**
     * Acts only when the map is hidden, giving a white icon and an invisible border. When the map
     * is shown, the layout's own styling stays as it is.
     */
    private fun applyMapBorder() {
        if (!showMap) {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(activity!!, R.color.white)
            binding.mapBorder.setInvisible()
        }
    }

    /**
     * Sizes the map to a third of the display width in landscape or of its height in portrait, and
     * places it two default margins from the right edge. For example, a 1080 × 2400 portrait
     * display gives a side of 800 and an x of 280 minus two margins in px. Metrics come from the
     * system display rather than from this view.
     */
    private fun layoutMapContainers(view: View) {
        val systemDm = Resources.getSystem().displayMetrics
        val isLandscape = resources!!.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val side = if (isLandscape) systemDm.widthPixels / 3 else systemDm.heightPixels / 3
        listOf(binding.mapContainer, binding.mapContainerClicker).forEach { container ->
            container.x = systemDm.widthPixels - defaultMargin.dpToPx() - defaultMargin.dpToPx() - side.toFloat()
            // With the controls showing, the map starts below the footer height; otherwise it
            // starts at the top.
            container.y = if (controlsVisible) activity!!.getDimensionPixelSize2(R.dimen.footer_size).toFloat() else 0f
            // Both containers share the clicker's layout params
            container.layoutParams = binding.mapContainerClicker.layoutParams.apply { width = side }
            container.clipToOutline = true
        }
    }

    private fun setupDragListener(view: View) {
        binding.mapContainerClicker.setOnTouchListener { v, event -> onDragTouch(view, v, event) }
    }

    /**
     * The movement bounds come from the mapBorder frame: topMargin is the top edge, bottomDockBase
     * is the lowest y that keeps the container inside, and rightDocked is the largest x. The
     * method returns true for every event, so the clicker consumes all touches it receives.
     */
    private fun onDragTouch(view: View, mapContainerBorder: View, event: MotionEvent): Boolean {
        val layoutParams = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams
        val topMargin = binding.mapBorder.y - layoutParams.topMargin
        val bottomDockBase: Float = (binding.mapBorder.y + binding.mapBorder.measuredHeight) -
            layoutParams.bottomMargin - mapContainerBorder.measuredHeight
        val rightDocked: Float = (binding.mapBorder.width - mapContainerBorder.width).toFloat()
        val topControlsHeight = binding.footer.height
        val bottomControlsHeight = binding.timelineView.height

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Captured once per gesture; MOVE adds these offsets to the raw finger position.
                touchOffsetX = mapContainerBorder.x - event.rawX
                touchOffsetY = mapContainerBorder.y - event.rawY
                dragState = 0
                dragging = true
            }
            MotionEvent.ACTION_UP -> {
                // The corner is chosen by comparing the container's centre with half of the
                // border's size. For example, with border width 1080 and marginEnd 0, a container
                // at x 600 and 400 wide has its centre at 800, which is at least 540, so it counts
                // as nearRight.
                val nearRight = (mapContainerBorder.x + mapContainerBorder.width / 2) >=
                    (binding.mapBorder.width - layoutParams.marginEnd) / 2
                val nearBottom = (mapContainerBorder.y + mapContainerBorder.height / 2) >=
                    (binding.mapBorder.measuredHeight - layoutParams.bottomMargin) / 2
                when {
                    // Bottom snaps get a negative offset that lifts the map above the footer,
                    // timeline and margin; top snaps push it below the footer. snapViewTo applies
                    // these offsets only while the controls are visible.
                    nearRight && nearBottom -> snapViewTo(view, rightDocked, bottomDockBase,
                        -topControlsHeight - bottomControlsHeight - defaultMargin.dpToPx())
                    nearRight && !nearBottom -> snapViewTo(view, rightDocked, topMargin,
                        topControlsHeight + defaultMargin.dpToPx())
                    !nearRight && nearBottom -> snapViewTo(view, 0f, bottomDockBase,
                        -topControlsHeight - bottomControlsHeight - defaultMargin.dpToPx())
                    else -> snapViewTo(view, 0f, topMargin, topControlsHeight + defaultMargin.dpToPx())
                }
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                var newY = event.rawY + touchOffsetY
                var newX = event.rawX + touchOffsetX
                // While the controls are showing, the drag range shrinks so the map cannot cover
                // the header, footer or timeline.
                val verticalOffset = if (controlsVisible) defaultMargin.dpToPx() + topControlsHeight else 0
                val bottomOffset = if (controlsVisible) topControlsHeight + bottomControlsHeight + defaultMargin.dpToPx() else 0
                newY = when {
                    newY < topMargin + verticalOffset -> topMargin + verticalOffset
                    newY > bottomDockBase - bottomOffset -> bottomDockBase - bottomOffset
                    else -> newY
                }
                newX = when {
                    newX < 0f -> 0f
                    newX > rightDocked -> rightDocked
                    else -> newX
                }
                // Both the map and its clicker overlay move together, so the touch target stays
                // over the map.
                listOf(binding.mapContainer, mapContainerBorder).forEach { container ->
                    container.translationY = newY
                    container.translationX = newX
                }
            }
        }
        return true
    }

    /**
     * Does nothing when there is no view. On prepare it fits the aspect ratio, runs the chosen
     * start/seek callback, and hides the spinner. Returning true from the error listener marks
     * errors as handled, so VideoView shows no error dialog of its own.
     */
    private fun setupVideoPlayer(onPrepared: MediaPlayer.OnPreparedListener) {
        view ?: return
        binding.videoView.run {
            setVideoURI(Uri.parse(videoFilesModel!!.url))
            setOnPreparedListener { mp ->
                fitVideoAspect(mp!!)
                onPrepared.onPrepared(mp)
                setProgressVisible(false)
            }
            setOnErrorListener { _, _, _ -> true }
        }
    }

    /**
     * These five callbacks are the start-up variants picked in onResume and onRestoreViewState.
     * The first three use the model's eventTime as the seek base, and the last two use the
     * restored eventTime.
     */
    private fun startOnPrepared(mp: MediaPlayer) {
        startPlayback()
    }

    private fun seekAndStart(mp: MediaPlayer) {
        seekToProgress(currentProgress, videoFilesModel!!.eventTime)
        startPlayback()
    }

    private fun seekOnPrepared(mp: MediaPlayer) {
        seekToProgress(currentProgress, videoFilesModel!!.eventTime)
    }

    private fun seekEventAndStart(mp: MediaPlayer) {
        seekToProgress(currentProgress, eventTime ?: 0L)
        startPlayback()
    }

    private fun seekEventOnPrepared(mp: MediaPlayer) {
        seekToProgress(currentProgress, eventTime ?: 0L)
    }

    /**
     * The timeline turns the progress into a time, and the base is subtracted to get seconds into
     * the file. For example, a progress time of 1030 with a base of 1000 seeks to 30000 ms.
     */
    private fun seekToProgress(progress: Int, eventTimeSeconds: Long) {
        view ?: return
        val progressTime = binding.timelineView.applyProgress(progress)
        binding.videoView.seekTo((progressTime - eventTimeSeconds).toInt() * 1000)
    }

    private fun restoreControlsVisibility(savedViewState: Bundle, view: View) {
        // When the key is missing, the controls default to visible.
        val shouldShow = savedViewState.getBoolean(KEY_APP_BAR_VISIBLE, true)
        binding.appBar.visibility = if (shouldShow) View.VISIBLE else View.GONE
        binding.footer.visibility = if (shouldShow) View.VISIBLE else View.GONE
        binding.timelineView.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    private fun startPlayback() {
        view ?: return
        binding.videoView.start()
        binding.timelineView.startPlayback()
    }

    /**
     * Cancelling the timeline's pending callbacks stops its step and finish callbacks while the
     * video is paused.
     */
    private fun pauseVideo() {
        view ?: return
        binding.videoView.pause()
        binding.timelineView.cancelPendingCallbacks()
    }

    private fun playVideo() {
        view ?: return
        binding.videoView.start()
        binding.timelineView.startPlayback()
    }

    /**
     * The spinner and the footer are shown in turn: while the spinner is up, the footer is gone
     * and the timeline is invisible.
     */
    private fun setProgressVisible(present: Boolean) {
        view ?: return
        binding.progress.visibility = if (present) View.VISIBLE else View.GONE
        if (!present) binding.timelineView.show() else binding.timelineView.setInvisible()
        binding.footer.visibility = if (present) View.GONE else View.VISIBLE
    }

    /**
     * The parameter shadows the field, so the field is written through this.
     */
    private fun setPlayPauseIcons(paused: Boolean) {
        if (paused) {
            binding.pauseIcon.setInvisible()
            binding.playIcon.show()
            this.paused = true
        } else {
            binding.pauseIcon.show()
            binding.playIcon.setInvisible()
            this.paused = false
        }
    }

    private fun stopVideo() {
        view ?: return
        setPlayPauseIcons(true)
        // The error listener is cleared before the URI is cleared and playback stopped.
        binding.videoView.setOnErrorListener(null)
        binding.videoView.setVideoURI(null)
        binding.videoView.stopPlayback()
        binding.progress.visibility = View.GONE
    }

    private fun onToolbarBack(v: View) {
        activity?.onBackPressed()
    }

    /**
     * The border's current visibility decides whether the map is shown or hidden next.
     */
    private fun toggleMapOnClick(v: View) {
        if (binding.mapBorder.visibility == View.VISIBLE) {
            updateMapTint(v.context, false)
        } else {
            updateMapTint(v.context, true)
        }
    }

    private fun hideMapOnClick(v: View) {
        updateMapTint(v.context, false)
    }

    /**
     * Shows the map with a dimmed icon or hides it with a white icon, fading over 150 ms. It
     * records the choice in showMap, which onSaveViewState persists.
     */
    private fun updateMapTint(context: Context, isShow: Boolean) {
        view ?: return
        if (isShow) {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.alpha_white_54)
            binding.mapBorder.fadeIn(150)
        } else {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.white)
            binding.mapBorder.fadeOut(150)
        }
        showMap = isShow
    }

    /**
     * Animates the absolute y of both containers over 300 ms, so they stay stacked.
     */
    private fun animateControlsY(newY: Float) {
        view ?: return
        binding.mapContainer.animate().y(newY).setDuration(300).start()
        binding.mapContainerClicker.animate().y(newY).setDuration(300).start()
    }

    /**
     * Animates the translation of the map and its clicker together, linearly over 300 ms. Each
     * animation starts from the view's current y or x, and offsetY is added to the target y only
     * while the controls are visible.
     */
    private fun snapViewTo(view: View, newX: Float, newY: Float, offsetY: Int) {
        val yOffset = if (controlsVisible) offsetY.toFloat() else 0f
        val animatorSet = AnimatorSet()
        val translateY = ObjectAnimator.ofFloat(binding.mapContainer, "translationY", binding.mapContainer.y, newY + yOffset)
        val translateX = ObjectAnimator.ofFloat(binding.mapContainer, "translationX", binding.mapContainer.x, newX)
        val translateY2 = ObjectAnimator.ofFloat(binding.mapContainerClicker, "translationY", binding.mapContainerClicker.y, newY + yOffset)
        val translateX2 = ObjectAnimator.ofFloat(binding.mapContainerClicker, "translationX", binding.mapContainerClicker.x, newX)
        animatorSet.playTogether(translateX, translateY, translateX2, translateY2)
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.duration = 300
        animatorSet.start()
    }

    // Hide header, footer and timeline, animate map containers
    private fun hideControls() {
        view ?: return
        controlsVisible = false
        binding.appBar.fadeOut(300)
        binding.footer.fadeOut(300)
        binding.timelineView.fadeOut(300)

        val layoutParams = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams
        // Uses the same centre-versus-half test as the drag release, so the map keeps its top or
        // bottom side. For example, a root height of 2400 and a container height of 800 dock it at
        // y 1600.
        val isNearBottom = (binding.mapContainer.y + binding.mapContainer.height / 2) >=
                (binding.mapBorder.measuredHeight - layoutParams.bottomMargin) / 2

        if (isNearBottom) {
            // Dock to bottom when hiding controls
            animateControlsY(binding.root.height.toFloat() - binding.mapContainer.height)
        } else {
            // Dock to top when hiding controls
            animateControlsY(0f)
        }
    }

    // Show header, footer and timeline, animate map containers
    private fun showControls() {
        view ?: return
        controlsVisible = true
        binding.appBar.fadeIn(300)
        binding.footer.fadeIn(300)
        binding.timelineView.fadeIn(300)

        val layoutParams = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams
        val isNearBottom = (binding.mapContainer.y + binding.mapContainer.height / 2) >=
                (binding.mapBorder.measuredHeight - layoutParams.bottomMargin) / 2

        if (isNearBottom) {
            // Dock to bottom when showing controls
            animateControlsY(
                (binding.root.height - binding.footer.height).toFloat() - binding.mapContainer.height -
                        binding.timelineView.height - defaultMargin.dpToPx()
            )
        } else {
            // Dock to top when showing controls
            animateControlsY(binding.footer.height.toFloat() + defaultMargin.dpToPx())
        }
    }

    companion object {
        /**
         * In dp, converted with dpToPx at each use.
         */
        private const val defaultMargin = 8f
        private const val KEY_SHOW_MAP = "KEY_SHOW_MAP"
        private const val KEY_VIDEO_FILE = "KEY_VIDEO_FILE"
        private const val KEY_UNIT = "KEY_UNIT"
        /**
         * This key is stored in the view-state bundle, while the keys after it are stored in args.
         */
        private const val KEY_APP_BAR_VISIBLE = "KEY_APP_BAR_VISIBLE"
        private const val KEY_IS_STOPPED = "KEY_IS_STOPPED"
        private const val KEY_TIME_TO_START = "KEY_TIME_TO_START"
        private const val KEY_EVENT_TIME = "KEY_EVENT_TIME"
        private const val KEY_CURRENT_PROGRESS = "KEY_CURRENT_PROGRESS"
    }
}
