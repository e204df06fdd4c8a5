/*
 * Shows one unit channel's recorded video timeline full screen, with a draggable map overlay and a
 * cut mode that saves a tagged clip. Tapping play, or releasing a drag on the timeline while not
 * stopped, sets timeToStart and calls startPlayback. That asks LoadVideoUseCase for a stream link
 * at that second and hands the result to StreamUnavailableHandler or PlaybackLinkHandler; once
 * prepared, the timeline view starts stepping. The playback flags, cut mode and position are
 * written into args on save and read back on restore, which restarts playback if it was running.
 * The map is a MapController in a child router inside mapContainer, dragged through
 * mapContainerClicker and snapped to a corner on release.
 */
package app.timeline

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible

import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import com.jalberix.bravaro.presentation.MainActivity
import com.gpstrackingstore.trackhawkgps.R

import app.appupdate.BaseFragment
import app.appupdate.BaseView
import app.binding.FullscreenPlaybackBinding
import ui.dpToPx
import app.format.fadeIn
import app.format.fadeOut
import app.format.getDimensionPixelSize2
import app.format.getScreenWidth
import app.format.getScreenY
import app.format.hide
import app.format.hideSystemBars
import app.format.setLightSystemBars
import app.format.show
import app.map.MapController
import app.map.OnDismissListener
import app.model.UnitModel
import app.notification.picker.TagPickerFragment
import app.video.LoadVideoUseCase

/**
 * Serves as the view for the presenter from createPresenter, and also receives dismiss and unit
 * selection callbacks and the tag picker's chosen tag.
 */
class PelveToFragment :
    BaseFragment<UnitTimelineContract, ExportCallback, VideoPlaybackState>,
    UnitTimelineContract,
    OnDismissListener,
    TagPickerFragment.OnTagSelectedListener {
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP of the map overlay's touch listener.
     */
    private var isDragging = false
    private var isCutMode = false
    /**
     * Gap between the overlay's x/y and the raw touch point at ACTION_DOWN; each move adds it back
     * so the point first touched stays under the finger.
     */
    private var dragOffsetX = 0f
    private var dragOffsetY = 0f
    private var activePointer = 0

    /**
     * The channel passed to the most recent loadVideo call.
     */
    private var currentChannel: Int? = null
    /**
     * Holds the first unit passed to onUnitSelected; later calls copy only the new position into
     * it.
     */
    private var unit: UnitModel? = null
    internal lateinit var binding: FullscreenPlaybackBinding

    /**
     * Filled from args or the second constructor; unitId and channelId are force-unwrapped on
     * every load, export, seek and save.
     */
    private var cameraName: String? = ""
    private var channelId: Int? = 0
    private var unitId: Long? = 0L
    /**
     * loadVideo sets LOADING and stopPlayback sets STOPPED; onSaveViewState stores only whether it
     * equals STOPPED, so a save during LOADING or RUNNING restores as playing.
     */
    var playbackState = PlaybackState.STOPPED
    private var wasStopped = false
    /** Whether the map overlay is offset to leave room for the footer */
    private var usesFooterOffset: Boolean = true
    /**
     * stopPlayback clears it; onDestroyView writes it to args and onRestoreViewState reads it
     * back.
     */
    internal var streamLink: String? = ""

    /**
     * isMapShown follows the overlay's current state, set by updateMapVisibility; shouldShowMap
     * records the user's last choice from the map icon or close button, so leaving cut mode shows
     * the map again only when the user had it on.
     */
    private var isMapShown = true
    private var shouldShowMap = true


    /**current position on the timeline in seconds*/
    internal var timeToStart = 0L

    /**
     * True while the play icon is showing; set only through updatePlayPauseIcons here and in the
     * constructors and restore, and read to decide whether a drag release or restore restarts
     * playback.
     */
    private var isStopped2 = true

    /**
     * Injected by appComponent.inject in onCreateView, so loadVideo must not run before the view
     * is created.
     */
    lateinit var getStreamLinkFromDevice: LoadVideoUseCase

    private var timelineDomain: VideoTimelineDomain? = null

    private var mapController: MapController? = null

    /**
     * Rebuilds the screen from args written by the other constructor and by onSaveViewState. A
     * missing timeline makes the cast fail. A missing KEY_IS_STOPPED reads as false, and a missing
     * unit or channel id reads as 0.
     */
    constructor(args: Bundle) : super(args) {
        cameraName = args.getString(KEY_CAMERA_NAME)
        streamLink = args.getString(KEY_STREAM_LINK)
        unitId = args.getLong(KEY_UNIT_ID)
        channelId = args.getInt(KEY_CHANNEL_ID)
        isStopped2 = args.getBoolean(KEY_IS_STOPPED)
        timelineDomain = args.getSerializable(KEY_TIMELINE) as VideoTimelineDomain
        // Without a saved position, playback starts at the first segment's startTime; an empty
        // segment list makes first() throw.
        timeToStart = args.getLong(KEY_TIME_TO_START, timelineDomain!!.timelineSegments.first().startTime)
    }

    /**
     * Starts a new screen at the first segment's start and copies every value into args, so the
     * Bundle constructor can rebuild the same screen later.
     */
    constructor(
        videoTimelineDomain: VideoTimelineDomain,
        unitId: Long,
        channelId: Int,
        cameraName: String,
    ) : super() {
        timelineDomain = videoTimelineDomain
        timeToStart = videoTimelineDomain.timelineSegments.first().startTime
        args.putSerializable(KEY_TIMELINE, videoTimelineDomain)
        this.cameraName = cameraName
        args.putString(KEY_CAMERA_NAME, cameraName)
        this.unitId = unitId
        args.putLong(KEY_UNIT_ID, unitId)
        this.channelId = channelId
        args.putInt(KEY_CHANNEL_ID, channelId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {
        // Inflated first because every setup helper below reads binding.
        binding = FullscreenPlaybackBinding.inflate(inflater, container, false)
        // restored after the app was ended, a playing screen resumes its playback before it is attached
        appComponent.inject(this)

        setupListeners()
        setupMapViews(binding.root)
        // On a new view isMapShown is true, so this does nothing; it only changes the views once a
        // hidden map has been restored.
        applyMapVisibility()
        setupToolbar()

        // Both constructors set timelineDomain, so the force-unwrap holds here.
        binding.timelineView.setData(timelineDomain!!)
        return binding.root
    }

    private fun setupToolbar() {
        binding.toolbar.title = cameraName
        // Moves the app bar to the end of its parent's children so it is drawn above its siblings.
        binding.appBar.bringToFront()
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Called from onRestoreViewState; the app bar and footer are always shown or hidden together,
     * and a missing key counts as visible.
     */
    private fun applyAppBarVisibility(savedViewState: Bundle, view: View) {
        val isAppBarVisible = savedViewState.getBoolean(KEY_APP_BAR_VISIBLE, true)
        if (isAppBarVisible) {
            binding.appBar.show()
            binding.footer.show()
        } else {
            binding.appBar.hide()
            binding.footer.hide()
        }
    }

    private fun setupListeners() {
        // The listeners receive this captured binding, so they keep using the binding that existed
        // when they were set.
        val b = binding
        binding.playIcon.setOnClickListener { v ->
            onPlayClick(b, v)
        }
        binding.cutIcon.setOnClickListener { v ->
            onCutButtonClick(b, v)
        }

        binding.closeIcon.setOnClickListener { v ->
            onCloseCutClick(b, v)
        }
        binding.pauseIcon.setOnClickListener { v ->
            onPauseClick(b, v)
        }
        binding.saveIcon.setOnClickListener { v ->
            onSaveClick(v)
        }
        // Each second the timeline steps through goes to the presenter and into timeToStart, so a
        // later restart resumes from that point.
        binding.timelineView.onPlaybackStepListener = {
            presenter?.onTimeSelected(timeSec = it)
            timeToStart = it
        }
        // A drag during running playback shows the progress bar; the reload happens in
        // onStopDragListener.
        binding.timelineView.onStartDragListener = {
            if (playbackState == PlaybackState.RUNNING) {
                binding.progress.visibility = View.VISIBLE
            }
        }
        // The dropped position becomes the start time, and playback reloads from it unless the
        // play icon is showing.
        binding.timelineView.onStopDragListener = {
            timeToStart = it
            if (!isStopped2) {
                startPlayback()
            }
        }
        // At the timeline's end the position resets to the timeline's startTime, the player stops,
        // the play icon returns, and pending timeline callbacks are cancelled so the timeline
        // stops stepping.
        binding.timelineView.onTimelineFinishListener = {
            timeToStart = timelineDomain!!.startTime
            stopPlayback()
            updatePlayPauseIcons(true)
            b.timelineView.cancelPendingCallbacks()
        }
        // systemGestureExclusionRects exists only from API 29; the rectangle keeps system edge
        // gestures from taking drags that start on the timeline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener on the first layout means the rectangle is computed
                    // once, from the timeline's position at that layout.
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Set exclusion rectangle only for the timeline view
                    val rootView = activity?.findViewById<View>(android.R.id.content) as ViewGroup
                    // Screen coordinates spanning the full width and the timeline's vertical
                    // extent.
                    val timelineBounds = Rect(
                        0, // Left edge of the screen
                        binding.timelineView.getScreenY(),
                        getScreenWidth(), // Right edge of the screen
                        binding.timelineView.getScreenY() + binding.timelineView.height,
                    )
                    rootView.systemGestureExclusionRects = listOf(timelineBounds)
                }
            })
        }
    }

    /**
     * Passing false shows the pause icon and sets isStopped2 false before the load starts, so a
     * drag released during loading also restarts playback.
     */
    private fun onPlayClick(b: FullscreenPlaybackBinding, view: View) {
        updatePlayPauseIcons(false)
        b.pauseIcon.visibility = View.VISIBLE
        startPlayback()
    }

    /**
     * Entering cut mode stops playback, hides the map and sends a disabled export flag through
     * updateMapVisibility, and swaps the icons. shouldShowMap is left untouched so closing cut
     * mode can bring the map back.
     */
    private fun onCutButtonClick(b: FullscreenPlaybackBinding, view: View) {
        b.timelineView.enterCutMode()
        stopPlayback()
        updatePlayPauseIcons(true)
        isCutMode = true
        updateMapVisibility(view.context, !isCutMode)
        updateCutModeViews(isCutMode)
        binding.timelineView.setLandscape(false)
    }

    /**
     * The map is re-shown only when the user had left it on, and the timeline's landscape flag is
     * taken again from the is_landscape resource.
     */
    private fun onCloseCutClick(b: FullscreenPlaybackBinding, view: View) {
        b.timelineView.exitCutMode()
        b.timelineView.cancelPendingCallbacks()
        isCutMode = false
        if (shouldShowMap) {
            updateMapVisibility(view.context, !isCutMode)
        }
        updateCutModeViews(isCutMode)
        binding.timelineView.setLandscape(
            resources?.getBoolean(R.bool.is_landscape) == true
        )
    }

    /**
     * The picker receives this screen as its listener; the chosen tag returns through
     * onTagSelected.
     */
    private fun onSaveClick(view: View) {
        router.pushController(
            RouterTransaction.with(
                TagPickerFragment(this, TagPickerFragment.PickerMode.MODE_PLAYBACK)
            )
                .pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler(false))
                .popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler(true))
        )
    }

    /**
     * Cancelling pending callbacks stops the timeline from stepping past the paused position.
     */
    private fun onPauseClick(b: FullscreenPlaybackBinding, view: View) {
        stopPlayback()
        updatePlayPauseIcons(true)
        b.timelineView.cancelPendingCallbacks()
    }

    /**
     * Loads from timeToStart. On failure the screen returns to stopped with the play icon and
     * shows the message; on success the timeline view begins stepping.
     */
    private fun startPlayback() {
        loadVideo(timeToStart, unitId!!, channelId!!,
            onError = {
                stopPlayback()
                binding.timelineView.cancelPendingCallbacks()
                updatePlayPauseIcons(true)
                showError(it)
            }
        ) { binding.timelineView.startPlayback() }
    }

    /**
     * Does nothing without a view. The error listener is removed before the URI is cleared and the
     * player stopped; the call also works when playback is already stopped.
     */
    internal fun stopPlayback() {
        view ?: return
        binding.videoView.setOnErrorListener(null)
        binding.videoView.setVideoURI(null)
        binding.videoView.stopPlayback()

        binding.progress.visibility = View.GONE
        streamLink = null
        playbackState = PlaybackState.STOPPED
    }


    /**
     * In cut mode close and save are visible and map and cut are gone; outside it the reverse.
     */
    private fun updateCutModeViews(inCutMode: Boolean) {
        if (view == null) {
            return
        }
        binding.closeIcon.visibility = if (inCutMode) View.VISIBLE else View.GONE
        binding.saveIcon.visibility = if (inCutMode) View.VISIBLE else View.GONE
        binding.mapIcon.visibility = if (!inCutMode) View.VISIBLE else View.GONE
        binding.cutIcon.visibility = if (inCutMode) View.GONE else View.VISIBLE
    }

    /**
     * Acts only when the map is hidden: white tint and the border hidden without animation. A
     * shown map is left as the layout has it.
     */
    private fun applyMapVisibility() {
        if (!isMapShown) {
            binding.mapIcon.imageTintList =
                ContextCompat.getColorStateList(activity!!, R.color.white)
            binding.mapBorder.hide()
        }
    }

    /**
     * Tints the map icon, fades the border over 150 ms, and reports the same flag to the presenter
     * as exportEnabled. For example, tapping the icon while the border is visible passes false,
     * which gives a white tint, a fade out and exportEnabled = false.
     */
    private fun updateMapVisibility(context: Context, isMapVisible: Boolean) {
        if (view == null) {
            return
        }
        if (isMapVisible) {
            binding.mapIcon.imageTintList =
                ContextCompat.getColorStateList(context, R.color.alpha_white_54)
            binding.mapBorder?.fadeIn(150)
        } else {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.white)
            binding.mapBorder.fadeOut(150)
        }
        presenter.onExportResult(
            exportEnabled = isMapVisible,
            unitId = unitId!!, channelId = channelId!!
        )

        isMapShown = isMapVisible
    }

    /**
     * true shows play, hides pause and sets isStopped2 true; false does the opposite, so exactly
     * one of the two icons is visible.
     */
    private fun updatePlayPauseIcons(isPlaying: Boolean) {
        isStopped2 = isPlaying
        binding.playIcon.visibility = if (isPlaying) View.VISIBLE else View.GONE
        binding.pauseIcon.visibility = if (!isPlaying) View.VISIBLE else View.GONE
    }

    /**
     * Without a view it returns before calling either callback. Otherwise it marks LOADING, shows
     * progress and asks the use case for a link at timeToStart; the result is folded into the
     * unavailable handler, which gets onError, or the link handler, which gets onPrepared and
     * onError.
     */
    internal fun loadVideo(
        timeToStart: Long, unitId: Long, channelId: Int,
        onError: (String) -> Unit, onPrepared: () -> Unit,
    ) {
        view ?: return
        currentChannel = channelId
        playbackState = PlaybackState.LOADING
        binding.progress.visibility = View.VISIBLE
        getStreamLinkFromDevice.setArguments(
            timeToStart,
            unitId,
            channelId,
        ).execute {
            it.fold(StreamUnavailableHandler(this, onError),
                PlaybackLinkHandler(this, onPrepared, unitId, channelId, onError))
        }
    }

    /**
     * The cast requires the host activity to be MainActivity; with no resources the toast text is
     * empty.
     */
    override fun onLoaded() {
        (activity as MainActivity).showSuccessToast(
            resources?.getString(R.string.the_files_are_being_saved) ?: ""
        )
    }

    override fun createPresenter(): VideoPlaybackPresenter {
        return appComponent.videoPlaybackPresenter()
    }

    /**
     * Same cast requirement as onLoaded.
     */
    override fun onEmpty() {
        (activity as MainActivity).showError(
            resources?.getString(R.string.could_not_save_playback) ?: ""
        )
    }

    override fun createViewState(): VideoPlaybackState {
        return VideoPlaybackState()
    }

    /**
     * Ignored without a view. The timeline reports the selected range as from, to and length,
     * which go to the presenter with the tag. Cut mode then ends, but map visibility and the
     * landscape flag stay as cut mode set them.
     */
    override fun onTagSelected(tag: String) {
        view ?: return
        binding.timelineView.apply {
            reportSelection { from, to, length ->
                presenter.onVideoReady(
                    unitId = unitId!!,
                    channelId = channelId!!,
                    tag = tag,
                    from = from,
                    to = to,
                    duration = length
                )
            }
            exitCutMode()
            isCutMode = false
            updateCutModeViews(isCutMode)
        }
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Keeps the current link in args so onRestoreViewState can read it back.
        args.putString(KEY_STREAM_LINK, streamLink)
    }

    /**
     * Only tells the map's top controller that it is visible, and only when a view exists.
     */
    override fun onResume() {
        if (view == null) {
            return
        }
        notifyMapVisible()
    }

    /**
     * Playback and cut flags come from args, map flags from savedViewState. Example: saved while
     * RUNNING gives KEY_IS_STOPPED false, so isStopped2 is false, the pause icon shows and
     * playback restarts from timeToStart.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        notifyMapVisible()
        isStopped2 = args.getBoolean(KEY_IS_STOPPED)
        isCutMode = args.getBoolean(KEY_IS_CUT_MODE)

        updateCutModeViews(isCutMode)
        updatePlayPauseIcons(isStopped2)

        applyAppBarVisibility(savedViewState, view)

        isMapShown = savedViewState.getBoolean(KEY_MAP_IS_SHOWN, true)
        shouldShowMap = savedViewState.getBoolean(KEY_SHOULD_SHOW_MAP, true)
        applyMapVisibility()
        // Resends the timeline position so the presenter has it when the map is visible.
        if (isMapShown) {
            presenter?.onTimeSelected(timeSec = binding.timelineView.currentTimeSec)
        }
        streamLink = args.getString(KEY_STREAM_LINK)
        if (!isStopped2) {
            startPlayback()
        }
    }

    /**
     * Map and app bar flags go into the per-view outState. The stopped flag, cut mode and position
     * go into args, which both the Bundle constructor and onRestoreViewState read; the stored
     * position ends up as the timeline's currentTimeSec.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        outState.putBoolean(KEY_MAP_IS_SHOWN, isMapShown)
        outState.putBoolean(KEY_SHOULD_SHOW_MAP, shouldShowMap)
        outState.putBoolean(KEY_APP_BAR_VISIBLE, binding.appBar.visibility == View.VISIBLE)
        args.putBoolean(KEY_IS_STOPPED, playbackState == PlaybackState.STOPPED)
        args.putBoolean(KEY_IS_CUT_MODE, isCutMode)
        args.putLong(KEY_TIME_TO_START, timeToStart)
        args.putLong(KEY_TIME_TO_START, binding.timelineView.currentTimeSec)
    }

    /**
     * Places the map overlay, makes it draggable and attaches the map controller to [mapContainer]
     */
    private fun setupMapViews(layout: View) {
        // Uses the full display metrics, not the window's. The overlay width is a third of the
        // screen width in landscape and a third of the height in portrait.
        val displayMetrics = Resources.getSystem().displayMetrics
        val width = if (resources!!.configuration.orientation
            == Configuration.ORIENTATION_LANDSCAPE
        ) {
            displayMetrics.widthPixels / 3
        } else {
            displayMetrics.heightPixels / 3
        }
        ((displayMetrics.widthPixels - (8f).dpToPx() - (8f).dpToPx()).toFloat() - width).let {
            listOf(binding.mapContainer, binding.mapContainerClicker)
                .forEach { v ->
                    v.x = it
                    v.y = if (usesFooterOffset) {
                        activity!!
                            .getDimensionPixelSize2(R.dimen.footer_size).toFloat()
                    } else {
                        0f
                    }
                    // Both views get the same LayoutParams object taken from mapContainerClicker,
                    // with only its width changed.
                    val layoutParams = binding.mapContainerClicker.layoutParams
                    layoutParams.width = width
                    v.layoutParams = layoutParams
                    v.setClipToOutline(true)
                }
        }
        // Bounds are recomputed on every event from mapBorder. minY is its top less the top
        // margin; maxY is its bottom less the bottom margin and the overlay height; maxX is its
        // width less the overlay width.
        binding.mapContainerClicker.setOnTouchListener { v, event ->
            val layoutParams = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams
            val minY = binding.mapBorder.y - layoutParams.topMargin
            val maxY = binding.mapBorder.y + binding.mapBorder.measuredHeight -
                    layoutParams.bottomMargin - v.measuredHeight
            val maxX = binding.mapBorder.width.toFloat() - v.width
            val appBarHeight = binding.appBar.height
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dragOffsetX = v.x - event.rawX
                    dragOffsetY = v.y - event.rawY
                    activePointer = 0

                    isDragging = true
                    true
                }

                // Both views move together; the map container follows the clicker that receives
                // the touches.
                MotionEvent.ACTION_MOVE -> {
                    // Calculate the new position based on the touch position and the drag offset
                    var newY = event.rawY + dragOffsetY
                    var newX = event.rawX + dragOffsetX
                    val footerOffset = if (usesFooterOffset) (8f).dpToPx() else 0
                    // coerce new Y so map does not overlap toolbars and is inside the viewport
                    newY = when {
                        // The lower bound adds the app bar height and the upper bound subtracts an
                        // 8 dp footer gap. Example: minY 0 and an app bar of 150 turn a newY of
                        // 100 into 150.
                        newY < minY + appBarHeight -> minY + appBarHeight
                        newY > maxY - footerOffset -> maxY - footerOffset
                        else -> newY
                    }
                    // coerce new X so map is inside the viewport
                    newX = when {
                        newX < 0 -> 0f
                        newX > maxX -> maxX
                        else -> newX
                    }

                    listOf(binding.mapContainer, v).forEach {
                        it.translationY = newY
                        it.translationX = newX
                    }
                    true
                }

                // The overlay's centre is compared with the middle of the border area.
                // Horizontally the middle is (width − marginEnd) / 2, for example 540 for width
                // 1080; vertically the app bar height is added before halving.
                MotionEvent.ACTION_UP -> {
                    val xMiddle = v.x + v.width / 2
                    val isCenterXRight = xMiddle >=
                            (binding.mapBorder.width - layoutParams.marginEnd) / 2
                    val yMiddle = v.y + v.height / 2
                    val isCenterYDown = yMiddle >=
                            (binding.mapBorder.measuredHeight - layoutParams.bottomMargin +
                                    binding.appBar.measuredHeight) / 2
                    // Snap to the closest corner
                    when {
                        // Bottom corners end 8 dp above maxY, and top corners end an app bar
                        // height below minY.
                        isCenterXRight && isCenterYDown ->
                            animateViews(
                                slidingView = layout,
                                toX = maxX,
                                toY = maxY,
                                offsetY = -(8f).dpToPx()
                            )

                        isCenterXRight && !isCenterYDown ->
                            animateViews(
                                slidingView = layout,
                                toX = maxX,
                                toY = minY,
                                offsetY = appBarHeight
                            )

                        !isCenterXRight && isCenterYDown ->
                            animateViews(
                                slidingView = layout,
                                toX = 0f,
                                toY = maxY,
                                offsetY = -(8f).dpToPx()
                            )

                        !isCenterXRight && !isCenterYDown ->
                            animateViews(
                                slidingView = layout,
                                toX = 0f,
                                toY = minY,
                                offsetY = appBarHeight
                            )
                    }

                    isDragging = false

                    true
                }

                else -> true
            }
        }
        // The child router keeps its last view and adds the tagged MapController only when it has
        // no root. A recreated view therefore reuses the existing map, and rebindIfNeeded attaches
        // it to the new container.
        binding.mapContainer.show()
        val router = getChildRouter(binding.mapContainer).setPopsLastView(false).apply {
            if (!hasRootController()) {
                setRoot(
                    RouterTransaction.with(MapController(false))
                        .tag(MAP_CONTROLLER_TAG)
                )
            }
            rebindIfNeeded()
        }
        // The tag lookup succeeds because the root set above carries MAP_CONTROLLER_TAG.
        val controller = router.getControllerWithTag(MAP_CONTROLLER_TAG) as MapController

        controller.setTrackButtonVisible(true)
        controller.setOverlayListener(null)
        controller.setUnitSelectionListener(null)
        controller.setMapReadyListener(this)
        mapController = controller

        // Closing records the user's choice so leaving cut mode does not bring the map back.
        binding.mapClose.setOnClickListener { clickedView ->
            shouldShowMap = false
            updateMapVisibility(clickedView.context, false)
        }
        // The toggle depends on the border's current visibility, and the choice is recorded in
        // shouldShowMap.
        binding.mapIcon.setOnClickListener { clickedView ->
            val visMap = binding.mapBorder
            if (visMap?.isVisible == true) {
                shouldShowMap = false
                updateMapVisibility(clickedView.context, false)
            } else {
                shouldShowMap = true
                updateMapVisibility(clickedView.context, true)
            }
        }
    }

    /**
     * Animates translationX and translationY of both overlay views from their current x and y to
     * the target over 300 ms, linearly. offsetY is added only when usesFooterOffset is set; for
     * example, the bottom right corner ends 22 px above maxY when 8 dp is 22 px.
     */
    private fun animateViews(
        slidingView: View,
        toX: Float, toY: Float, offsetY: Int,
    ) {
        val animationY = if (usesFooterOffset) offsetY.toFloat() else 0f
        AnimatorSet().apply {
            playTogether(
                listOf(binding.mapContainer, binding.mapContainerClicker)
                    .flatMap { listView: View ->
                        listOf(
                            ObjectAnimator.ofFloat(
                                listView, "translationX",
                                listView.x, toX,
                            ),
                            ObjectAnimator.ofFloat(
                                listView, "translationY",
                                listView.y, toY + animationY,
                            )
                        )
                    }
            )
            interpolator = LinearInterpolator()
            duration = 300
            start()
        }
    }

    /**
     * Landscape hides the system bars and portrait uses light bars. Sensor orientation lets the
     * screen rotate while shown; handleBack switches back to no sensor.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        appComponent.inject(this)
        val isLandscape = resources?.getBoolean(R.bool.is_landscape) == true
        binding.timelineView.setLandscape(isLandscape)
        if (isLandscape) {
            hideSystemBars()
        } else {
            setLightSystemBars()
        }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Before leaving, the orientation is fixed again, the decor fits system windows, and the
     * system bars are shown, undoing onAttach. This requires the view to exist.
     */
    override fun handleBack(): Boolean {
        activity?.run {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
            val window = this@PelveToFragment.activity?.window
            if (window != null) {
                WindowCompat.setDecorFitsSystemWindows(window, true)
                // show system bars again
                WindowInsetsControllerCompat(window, this@PelveToFragment.view!!)
                    .show(WindowInsetsCompat.Type.systemBars())
            }
        }
        return super.handleBack()
    }

    /**
     * Tells the top controller of the map's child router that it became visible, but only when
     * that controller is a BaseView.
     */
    private fun notifyMapVisible() {
        with(getChildRouter(binding.mapContainer)) {
            if (backstack.isNotEmpty()
                && backstack.last().controller is BaseView
            ) {
                (backstack.last().controller as BaseView).onVisibleChanged(true)
            }
        }
    }

    /**
     * The map controls are reset even without a view. The position is resent only while the map is
     * shown, and onSeek always receives the unit id.
     */
    override fun onDismiss() {
        mapController?.run {
            setTopControlsVisible(false)
            setIndoorEnabled(false)
            setMapPadding(0, 0, 0, 0)
            setAddressVisible(true)
        }
        wasStopped = true
        view ?: return
        if (isMapShown) {
            val timeSec = binding.timelineView.currentTimeSec
            presenter?.onTimeSelected(timeSec = timeSec)
        }
        presenter.onSeek(unitIds = unitId!!)
    }

    /**
     * Units without a position are ignored. The marker is built from the stored unit with its
     * updated position, then marked selected, added and selected on the map.
     */
    override fun onUnitSelected(unitModel: UnitModel) {
        if (unitModel.position == null) {
            return
        }
        if (unit == null) {
            unit = unitModel
        } else {
            unit?.position = unitModel.position
        }
        val unitMarker = mapController?.createUnitMarker(unit!!, true)
        if (unitMarker != null) {
            unitMarker.isSelected = true
            mapController?.addUnitMarker(unitMarker)
            mapController?.selectUnit(unitMarker, true)
        }
    }

    /**
     * onSaveViewState distinguishes only STOPPED from the other two values.
     */
    enum class PlaybackState {
        /** the video view is currently playing video */
        RUNNING,

        /** the video view is **not** playing video */
        STOPPED,

        /** the video stream link is currently being requested */
        LOADING,
    }

    /**
     * Keys for args and saved state; MAP_CONTROLLER_TAG finds the map controller in the child
     * router.
     */
    companion object {
        private const val KEY_CAMERA_NAME = "KEY_CAMERA_NAME"
        private const val KEY_TIMELINE = "KEY_TIMELINE"
        private const val KEY_UNIT_ID = "KEY_UNIT_ID"
        private const val KEY_CHANNEL_ID = "KEY_CHANNEL_ID"
        private const val KEY_STREAM_LINK = "KEY_STREAM_LINK"
        private const val KEY_IS_STOPPED = "KEY_IS_STOPPED"
        private const val KEY_IS_CUT_MODE = "KEY_IS_CUT_MODE"
        private const val KEY_TIME_TO_START = "KEY_TIME_TO_START"
        private const val KEY_APP_BAR_VISIBLE = "KEY_APP_BAR_VISIBLE"
        private const val KEY_MAP_IS_SHOWN = "KEY_MAP_IS_SHOWN"
        private const val KEY_SHOULD_SHOW_MAP = "KEY_SHOULD_SHOW_MAP"
        private const val MAP_CONTROLLER_TAG = "UnitMapController"
    }
}
