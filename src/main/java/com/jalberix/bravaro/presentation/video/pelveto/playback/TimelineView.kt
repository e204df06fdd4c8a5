/*
 * Shows a video timeline made of a foreground seek bar over a background one, a strip of recorded
 * segments, time labels and, in cut mode, a sliding window for choosing a range. setData has to
 * run first, because it stores the timeline start, end and duration that every conversion between
 * progress (0..100000) and epoch seconds uses. In normal mode, playback moves the seek bar from a
 * main-thread handler every 42 ms and skips gaps between segments. In cut mode the bar is hidden
 * and the segment strip is widened so that 60 seconds span its old width. The strip then scrolls
 * under a fixed centre line, and timeDelta holds the offset from currentTimeSec. Listeners report
 * drags, playback steps and the end of playback, and the state is kept in a Bundle across
 * recreation.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import com.gpstrackingstore.trackhawkgps.R
import ui.dpToPx
import ui.getScreenX
import ui.hide
import ui.inflateLayout
import ui.setInvisible
import ui.show
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class TimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Runs both playback loops. cancelPendingCallbacks clears everything queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds only the debounced stop-drag report, and is null when none is pending.
     */
    private var playbackHandler: Handler? = null

    /**
     * Fractional progress. Playback adds steps of about one unit here, because the SeekBar's Int
     * progress would lose the fraction; it is rounded whenever it is pushed to the bar.
     */
    private var floatProgress: Float = 0f

    /**
     * Last strip offset set by cut-mode playback. It is saved and restored with the view state.
     */
    private var translation: Float = 0f

    private lateinit var segmentsView: SegmentsView
    private lateinit var seekBar: AppCompatSeekBar
    private lateinit var seekBarBack: AppCompatSeekBar

    lateinit var currentTimeView: TextView
    private lateinit var startTimeView: TextView
    private lateinit var endTimeView: TextView
    private lateinit var slidingView: SlidingWindowView
    private lateinit var barTimeView: TextView
    private lateinit var segmentsFrame: ConstraintLayout
    private lateinit var selectedDurationView: AppCompatTextView

    var onStartDragListener: (() -> Unit)? = null
    private lateinit var seekBarListener: SeekBar.OnSeekBarChangeListener
    var onStopDragListener: ((currentTimeSec: Long) -> Unit)? = null

    /**
     * Set when cut mode is entered or the left handle starts a drag. It is written as 0 when null,
     * so after a restore it is never null.
     */
    private var savedStartTime: Long? = null
    private var savedDuration: Long? = null

    /**
     * The listener runs before the field is stored, so during the callback the field still holds
     * the previous time.
     */
    var currentTimeSec: Long = 0L
        set(value) {
            onPlaybackStepListener?.invoke(value)
            field = value
        }

    /**
     * Timeline bounds in epoch seconds, copied from setData.
     */
    private var startTimeSeconds: Long = 0L
    private var endTimeSeconds: Long = 0L

    /**
     * Cut window bounds, always 30 seconds either side of the shifted current time, recomputed by
     * updateTimeLabels.
     */
    private var cutModeStartTime: Long = 0L
    private var cutModeEndTime: Long = 0L

    /**
     * Milliseconds between lifting the finger from the seek bar and the onStopDragListener call.
     */
    var debounceFactor: Long = 1500L

    private var isCutMode = false

    private var fullDurationSec: Long = 0L

    /**
     * Sliding-window handle positions as fractions 0..1 of the 60-second cut window. The defaults
     * select the whole window.
     */
    private var leftBarValue: Float = 0F
    private var rightBarValue: Float = 1F

    private var isLandscape = false
    private var timelineData: VideoTimelineDomain? = null

    /**
     * Difference between the strip's x and the finger's raw x at ACTION_DOWN, so the strip follows
     * the finger without jumping.
     */
    private var dragX = 0F

    var onPlaybackStepListener: ((timeSec: Long) -> Unit)? = null

    fun getCurrentProgress(): Int = seekBar.progress

    var onTimelineFinishListener: (() -> Unit)? = null

    /**
     * Seconds between currentTimeSec and the time under the centre line in cut mode. Playback and
     * dragging change it, and readers round it.
     */
    private var timeDelta = 0f

    /**
     * Views are looked up before the setup calls, which use them. initSeekBarListener builds the
     * listener that setProgressToSeekbarsQuietly reattaches, so it has to exist before any quiet
     * progress update.
     */
    init {
        inflateLayout(R.layout.view_timeline, attachToRoot = true)
        segmentsView = findViewById(R.id.segmentsView)
        seekBarBack = findViewById(R.id.seekBarBack)
        seekBar = findViewById(R.id.seekBar)
        currentTimeView = findViewById(R.id.currentTimeView)
        startTimeView = findViewById(R.id.startTime)
        endTimeView = findViewById(R.id.endTime)
        slidingView = findViewById(R.id.slidingView)
        barTimeView = findViewById(R.id.barTimeView)
        segmentsFrame = findViewById(R.id.segmentsFrame)
        selectedDurationView = findViewById(R.id.selectedDurationTextView)
        setupSecondSeekBar()
        setupSlidingWindow()
        initSeekBarListener()
    }

    /**
     * Reports and shows the shifted time without changing currentTimeSec. Example: currentTimeSec
     * 1000 and timeDelta 12.6 round to 1013, giving a cut window of 983..1043.
     */
    private fun updateTimeLabels() {
        val timeDelta = timeDelta.roundToLong()
        val currentTime = currentTimeSec + timeDelta
        onPlaybackStepListener?.invoke(currentTime)
        currentTimeView.text = formatTime(currentTime)
        cutModeStartTime = currentTime - 30L
        startTimeView.text = formatTime(cutModeStartTime)
        cutModeEndTime = currentTime + 30L
        endTimeView.text = formatTime(cutModeEndTime)
    }

    private fun setupSecondSeekBar() {
        // The background bar swallows every touch, so only the foreground bar and the sliding
        // window respond to the user.
        seekBarBack.setOnTouchListener(this::ignoreTouch)
    }

    private fun setupSlidingWindow() {
        slidingView.reset()
        slidingView.setListener(object : SlidingWindowView.Listener {
            override fun onDragStarted(bar: Int, left: Float, right: Float) {
                barTimeView.alpha = 0F
                barTimeView.isVisible = true
                // Bar 0 is the left handle, and only its time is kept in savedStartTime.
                if (bar == 0) {
                    savedStartTime = fractionToTime(left)
                    barTimeView.text = formatTime(savedStartTime!!)
                } else barTimeView.text = formatTime(fractionToTime(right))
                barTimeView.animate()
                    .alpha(1F)
                    .setDuration(500L)
                    .start()
            }

            // Both fractions are stored on each move, so updateDurationLabel and reportSelection
            // always see the live selection. The time label is centred over the dragged handle and
            // clamped between the frame's left screen edge and paddingStart plus the frame width.
            override fun onDragged(bar: Int, left: Float, right: Float): Boolean {
                leftBarValue = left
                rightBarValue = right
                val fr = if (bar == 0) left else right
                val barWidth = segmentsFrame.width
                val sf = segmentsFrame.getScreenX().toFloat()
                // Multiplying and dividing by the precision gives the frame width times fr.
                // Example: width 800 and fr 0.25 put the handle 200 px past the frame's screen x.
                val segmentsFrameEnd = segmentsFrame.getScreenX() +
                    segmentsFrame.width * (fr * PROGRESS_PRECISION) / PROGRESS_PRECISION
                val newX = segmentsFrameEnd - barTimeView.width / 2f
                val newXR = segmentsFrameEnd + barTimeView.width / 2f
                barTimeView.x = when {
                    newX < sf -> sf
                    newXR > paddingStart + barWidth -> paddingStart + barWidth - barTimeView.width.toFloat()
                    else -> newX
                }
                val fractionToTime = fractionToTime(fr)
                barTimeView.text = formatTime(fractionToTime)
                updateDurationLabel()
                return true
            }

            override fun onDragFinished(bar: Int, left: Float, right: Float) {
                barTimeView.alpha = 1F
                // The label is hidden only in the end action, after the 500 ms fade-out has
                // finished.
                barTimeView.animate()
                    .alpha(0F)
                    .setDuration(500L)
                    .withEndAction {
                        barTimeView.isVisible = false
                    }
                    .start()
            }
        })
    }

    private fun ignoreTouch(v: View, e: MotionEvent): Boolean = true

    /**
     * The start is left fractional while the end is rounded to whole seconds. Example: window
     * start 983, left 0.1 and right 0.75 give 989.0 and 1028, so the label shows 39 seconds.
     */
    private fun updateDurationLabel() {
        val startTimeSec = cutModeStartTime
        val startTimeSelectedSec = startTimeSec.toDouble() + leftBarValue * CUTTING_TIME_FRAME
        val endTimeSelectedSec = (
            startTimeSec + (CUTTING_TIME_FRAME * rightBarValue).roundToLong()).toDouble()
        val selectedDuration = endTimeSelectedSec - startTimeSelectedSec
        selectedDurationView.text = context.getString(R.string.duration) +
            " " + context.getString(R.string.seconds, selectedDuration.roundToInt().toString())
    }

    /**
     * Linear inside the cut window. Example: window 983..1043 and fr 0.5 give 983 + 30 = 1013.
     */
    private fun fractionToTime(fr: Float): Long {
        val timeDeltaTime = (cutModeEndTime - cutModeStartTime) * fr
        return cutModeStartTime + timeDeltaTime.roundToLong()
    }

    /**
     * Example: full duration 3600 and progress 50000 give 3600 / 100000 * 50000 = 1800, so the
     * result is startTimeSeconds + 1800.
     */
    private fun progressToTime(progress: Long): Long {
        val timeDelta = fullDurationSec.toFloat() / PROGRESS_PRECISION * progress
        return startTimeSeconds + timeDelta.roundToLong()
    }

    /**
     * Attached to the strip in normal mode, so touches on it are consumed and do nothing.
     */
    private fun consumeTouch(view: View, event: MotionEvent): Boolean {
        return true
    }

    /**
     * Takes the pixel position of the current time inside the widened strip and shifts it to sit
     * under the background bar's centre. Example: strip 24000 px, duration 3600 and 900 s elapsed
     * give 6000; with a 400 px bar the translation is -6000 + 200 = -5800.
     */
    private fun updateSegmentsOffset() {
        val offset = segmentsView.width.toFloat() / fullDurationSec * (currentTimeSec - startTimeSeconds)
        val seekBarOffset = seekBarBack.width / 2
        segmentsView.translationX = offset * -1 + seekBarOffset
    }

    /**
     * A new formatter is built per call. It uses the timeline's time zone when there is one and
     * the device default otherwise, and converts seconds to milliseconds for Date.
     */
    private fun formatTime(timeSec: Long): String {
        val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val timeZone = timelineData?.timeZone
        if (timeZone != null) {
            format.timeZone = timelineData?.timeZone
        }
        return format.format(Date(timeSec * 1000))
    }

    /**
     * Returns the start of the first segment that begins after timeSec, or the timeline end when
     * timeSec is past every segment end, or else null. Requires setData. With an empty segment
     * list maxOf throws NoSuchElementException.
     */
    private fun findSegmentStart(timeSec: Long): Long? {
        val seg = timelineData!!.timelineSegments.sortedWith(compareBy { it.startTime })
        for (segmentDomain in seg) {
            if (timeSec < segmentDomain.startTime) {
                return segmentDomain.startTime
            }
        }
        return if (timeSec > timelineData!!.timelineSegments.maxOf { it.endTime }) {
            timelineData!!.endTime
        } else {
            null
        }
    }

    /**
     * Clamped to 0..100000. Example: a 3600-second timeline gives about 27.78 units per second, so
     * 1800 seconds in maps to 50000.
     */
    private fun timeToProgress(timeSec: Long): Float {
        return when {
            timeSec <= timelineData!!.startTime -> 0f
            timeSec >= timelineData!!.endTime -> PROGRESS_PRECISION
            else -> {
                val progressDelta = PROGRESS_PRECISION / (timelineData!!.endTime - timelineData!!.startTime)
                progressDelta * (timeSec - timelineData!!.startTime)
            }
        }
    }

    /**
     * The foreground listener is detached while setting, so onProgressChanged does not recompute
     * currentTimeSec or move the label.
     */
    private fun setProgressToSeekbarsQuietly(progress: Int) {
        seekBarBack.progress = progress
        seekBar.apply {
            setOnSeekBarChangeListener(null)
            this.progress = progress
            setOnSeekBarChangeListener(seekBarListener)
        }
    }

    /**
     * Segment edges count as inside. With no segments, all() is true, so any time is treated as
     * outside.
     */
    private fun isTimeOutsideSegments(timeSec: Long): Boolean {
        return timelineData!!.timelineSegments.all { segment ->
            timeSec > segment.endTime || timeSec < segment.startTime
        }
    }

    /**
     * When the current time is in a gap, it jumps to the next segment start, or to the last
     * segment end when past all segments. Setting seekBar.progress with the listener attached also
     * updates currentTimeSec and the label.
     */
    private fun moveToNextSegment() {
        if (isTimeOutsideSegments(currentTimeSec)) {
            val segmentEnd = timelineData!!.timelineSegments
                .sortedWith(compareBy { it.startTime })
                .firstOrNull { segment ->
                    currentTimeSec < segment.startTime
                }?.startTime ?: if (currentTimeSec > timelineData!!.timelineSegments.maxOf { it.endTime }) {
                timelineData!!.timelineSegments.maxOf { it.endTime }
            } else {
                null
            }

            segmentEnd?.let {
                val progressInRange = timeToProgress(it)
                floatProgress = progressInRange
                seekBar.progress = progressInRange.roundToInt()
            }
        }
    }

    /**
     * Centres the label over the thumb: the bar's screen x plus the progress share of its width,
     * using integer division. Example: x 40, width 800 and progress 25000 give 240; a 100 px label
     * is then placed at 190, clamped at paddingStart on the left.
     */
    private fun updateCurrentTimeViewPosition(progress: Int) {
        val width = seekBarBack.width
        val sfStart = paddingStart.toFloat()
        val void = seekBarBack.getScreenX() + progress * seekBarBack.width / PROGRESS_PRECISION.toInt()
        val newX = void - currentTimeView.width / 2f

        val newXR = void + currentTimeView.width / 2f
        currentTimeView.x = when {
            newX < sfStart -> sfStart
            newXR > paddingStart + width + segmentsFrame.paddingStart * 2 ->
                (paddingStart + width + segmentsFrame.paddingStart * 2).toFloat() - currentTimeView.width.toFloat()
            else -> newX
        }
    }

    /**
     * Reapplies the restored progress to the views, and rebuilds the cut-mode layout when that
     * mode was saved.
     */
    private fun restoreProgressState() {
        setProgressToSeekbarsQuietly(floatProgress.roundToInt())
        updateCurrentTimeViewPosition(floatProgress.roundToInt())
        if (isCutMode) {
            enterCutMode()
        }
    }

    /**
     * Per-tick step so that one 42 ms tick covers 0.042 s of timeline. Example: 3600 s / 0.042 is
     * about 85714 ticks, so 100000 / 85714 is about 1.17 units per tick.
     */
    fun startPlayback() {
        val stepsPerPlayback = (PROGRESS_PRECISION / (fullDurationSec / STEP_SECONDS))
        if (!isCutMode) {
            mainHandler.post(object : Runnable {
                override fun run() {
                    // In a gap, floatProgress first jumps to the next segment start, and then the
                    // step is added.
                    if (isTimeOutsideSegments(currentTimeSec)) {
                        val segment = findSegmentStart(currentTimeSec)
                        if (segment != null) {
                            floatProgress = timeToProgress(segment)
                        }
                    }
                    floatProgress += stepsPerPlayback
                    // Set with the listener attached, so currentTimeSec, the label and the back
                    // bar follow.
                    seekBar.progress = floatProgress.roundToInt()
                    if (floatProgress >= PROGRESS_PRECISION) {
                        onPlaybackFinished()
                    } else {
                        mainHandler.postDelayed(this, STEP_MILLIS)
                    }
                }
            })
        } else {
            // In cut mode the strip scrolls instead of the bar. Each tick adds 0.042 s to
            // timeDelta and shifts the strip by the matching pixels.
            mainHandler.post(object : Runnable {
                override fun run() {
                    timeDelta += STEP_SECONDS
                    updateTimeLabels()
                    shiftSegmentsByStep()
                    val projectedTime = currentTimeSec + timeDelta.roundToLong()
                    if (isTimeOutsideSegments(projectedTime)) {
                        val segment = findSegmentStart(projectedTime)
                        if (segment != null) {
                            // When the projected time falls in a gap, the next segment start is
                            // centred in the parent, allowing for the margin. currentTimeSec is
                            // re-based to that start and timeDelta cleared, so the projected time
                            // equals it.
                            val offset = segmentsView.width.toFloat() / fullDurationSec * (segment - startTimeSeconds)

                            translation =
                                -offset + ((segmentsView.parent as ConstraintLayout).width - HORIZONTAL_MARGIN.dpToPx()) / 2

                            segmentsView.animate().translationX(translation).setDuration(300L).start()
                            currentTimeSec = segment
                            timeDelta = 0F
                        }
                    }
                    // Stops once the projected time reaches the timeline end, and otherwise
                    // reschedules the same runnable.
                    if (currentTimeSec + timeDelta.roundToLong() >= endTimeSeconds) {
                        onPlaybackFinished()
                    } else {
                        mainHandler.postDelayed(this, STEP_MILLIS)
                    }
                }
            })
        }
    }

    private fun setupSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(seekBarListener)
    }

    /**
     * The finish listener runs before the reset, so fields still hold the final position when it
     * is called. Assigning currentTimeSec afterwards also fires the step listener with the start
     * time.
     */
    fun onPlaybackFinished() {
        cancelPendingCallbacks()
        onTimelineFinishListener?.invoke()

        setProgressToSeekbarsQuietly(0)
        currentTimeSec = startTimeSeconds
        timeDelta = 0F

        currentTimeView.text = formatTime(startTimeSeconds)
        updateCurrentTimeViewPosition(0)
        floatProgress = 0f
    }

    /**
     * Removes every runnable and message on mainHandler, which includes both playback loops, and
     * drops any debounced stop-drag report. The separate handler used by onRestoreInstanceState is
     * not affected.
     */
    fun cancelPendingCallbacks() {
        mainHandler.removeCallbacksAndMessages(null)
        playbackHandler?.removeCallbacksAndMessages(null)
        playbackHandler = null
    }

    @Suppress("LongMethod")
    fun exitCutMode() {
        cancelPendingCallbacks()

        isCutMode = false
        savedStartTime = null
        savedDuration = null
        timeDelta = 0F
        leftBarValue = 0F
        rightBarValue = 1F
        endTimeView.text = formatTime(endTimeSeconds)
        startTimeView.text = formatTime(startTimeSeconds)
        setProgressToSeekbarsQuietly(floatProgress.toInt())
        updateCurrentTimeViewPosition(floatProgress.toInt())
        seekBar.show()
        seekBarBack.layoutParams.height = 60f.dpToPx()
        seekBarBack.thumb = seekBarBack.resources.getDrawable(R.drawable.vertical_line_60, null)
        slidingView.hide()
        slidingView.reset()
        segmentsView.layoutParams.width = LayoutParams.MATCH_PARENT
        // Segments are set again after the width change so the strip is redrawn at normal scale.
        segmentsView.setSegments(
            timelineData!!.timelineSegments
                .map {
                    Pair(it.startTime, it.endTime)
                },
            timelineData!!.startTime, timelineData!!.endTime
        )
        segmentsView.requestLayout()
        segmentsView.translationX = 0F
        segmentsView.setOnTouchListener(this::consumeTouch)
        currentTimeView.show()
        currentTimeView.text = formatTime(currentTimeSec)
        selectedDurationView.isVisible = false
    }

    @Suppress("LongMethod")
    fun enterCutMode() {
        moveToNextSegment()
        updateTimeLabels()
        cancelPendingCallbacks()
        isCutMode = true
        savedStartTime = cutModeStartTime
        selectedDurationView.isVisible = true
        updateDurationLabel()
        seekBar.setInvisible()
        slidingView.show()
        seekBarBack.progress = PROGRESS_HALF
        seekBarBack.layoutParams.height = scaledHeightDp.dpToPx()
        seekBarBack.thumb = seekBarBack.resources.getDrawable(R.drawable.vertical_line_85, null)
        updateCurrentTimeViewPosition(seekBarBack.progress)
        // Example: a 400 px strip and 3600 seconds give 3600 / 60 = 60, so the strip becomes 24000
        // px wide.
        segmentsView.layoutParams.width = (segmentsView.width * (fullDurationSec / CUTTING_TIME_FRAME)).toInt()
        segmentsView.setSegments(
            timelineData!!.timelineSegments.map {
                Pair(it.startTime, it.endTime)
            },
            timelineData!!.startTime, timelineData!!.endTime
        )
        segmentsView.requestLayout()
        post { updateSegmentsOffset() }
        requestLayout()
        segmentsView.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        cancelPendingCallbacks()
                        dragX = v.x - event.rawX
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // The strip's x is clamped between minX and half of maxX, which keeps the
                        // timeline from scrolling past its ends.
                        val maxX = segmentsFrame.width.toFloat() - HORIZONTAL_MARGIN.dpToPx()
                        val minX = maxX - v.width - v.width.toFloat() / fullDurationSec * 30
                        val newX = (event.rawX + dragX).coerceIn(minX, maxX * MIDDLE_FRAME)

                        val deltaX = newX - segmentsView.translationX

                        // Converts pixels to seconds. Example: 24000 px for 3600 s is 0.15 s per
                        // px, so moving the strip 100 px left (deltaX -100) adds 15 s to
                        // timeDelta.
                        val timeDeltaAdded = fullDurationSec.toFloat() / v.width * deltaX
                        timeDelta -= timeDeltaAdded
                        updateTimeLabels()
                        segmentsView.translationX = newX
                    }

                    MotionEvent.ACTION_UP -> {
                        // Unlike the seek bar, this report is sent at once, with no debounce.
                        val newTime = currentTimeSec + timeDelta.roundToLong()
                        onStopDragListener?.invoke(newTime)
                    }
                }
                return true
            }
        })
    }

    /**
     * Reads back the Bundle written by onSaveInstanceState and passes the nested parent state to
     * super. The views are updated 100 ms later. timelineData is not in the bundle, and
     * enterCutMode dereferences it, so setData has to run within that delay when cut mode was
     * saved.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        when (state) {
            is Bundle -> {
                savedStartTime = state.getLong(START_TIME_FIELD)
                savedDuration = state.getLong(DURATION_FIELD)
                // Goes through the setter, so the step listener fires during the restore.
                currentTimeSec = state.getLong(CURRENT_TIME_FIELD)
                startTimeSeconds = state.getLong(TIMELINE_START_FIELD)
                endTimeSeconds = state.getLong(TIMELINE_END_FIELD)
                cutModeStartTime = state.getLong(CUT_MODE_START_FIELD)
                cutModeEndTime = state.getLong(CUT_MODE_END_FIELD)
                timeDelta = state.getFloat(TIME_DELTA_FIELD)
                translation = state.getFloat(TRANSLATION_FIELD)
                floatProgress = state.getFloat(FLOAT_CURRENT_PROGRESS_FIELD)
                fullDurationSec = state.getLong(FULL_DURATION_FIELD)
                leftBarValue = state.getFloat(LEFT_BAR_VALUE_FIELD)
                rightBarValue = state.getFloat(RIGHT_BAR_VALUE_FIELD)
                dragX = state.getFloat(DRAG_FIELD)
                isCutMode = state.getBoolean(CUT_MODE_FIELD)
                Handler(Looper.getMainLooper()).postDelayed({
                    restoreProgressState()
                }, RESTORE_DELAY_MILLIS)
                super.onRestoreInstanceState(state.getParcelable<AbsSavedState>(TIMELINE_STATE_FIELD))
            }
            else -> {
                super.onRestoreInstanceState(state)
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        // Saving stops any running playback and any pending stop-drag report.
        cancelPendingCallbacks()
        return Bundle().apply {
            putParcelable(TIMELINE_STATE_FIELD, super.onSaveInstanceState())
            putLong(START_TIME_FIELD, savedStartTime ?: 0L)
            putLong(CURRENT_TIME_FIELD, currentTimeSec)
            putLong(DURATION_FIELD, savedDuration ?: 0L)
            putLong(TIMELINE_START_FIELD, startTimeSeconds)
            putLong(TIMELINE_END_FIELD, endTimeSeconds)
            putLong(CUT_MODE_START_FIELD, cutModeStartTime)
            putLong(CUT_MODE_END_FIELD, cutModeEndTime)
            putFloat(TIME_DELTA_FIELD, timeDelta)
            putFloat(TRANSLATION_FIELD, translation)
            putFloat(FLOAT_CURRENT_PROGRESS_FIELD, floatProgress)
            putBoolean(CUT_MODE_FIELD, isCutMode)
            putLong(FULL_DURATION_FIELD, fullDurationSec)
            putFloat(LEFT_BAR_VALUE_FIELD, leftBarValue)
            putFloat(RIGHT_BAR_VALUE_FIELD, rightBarValue)
            putFloat(DRAG_FIELD, dragX)
        }
    }

    /**
     * Sets the bar with the listener attached and then syncs floatProgress and the label. The
     * returned time truncates. Example: progress 50000 on a 3600-second timeline returns
     * startTimeSeconds + 1800.
     */
    fun applyProgress(progress: Int): Long {
        cancelPendingCallbacks()
        seekBar.progress = progress
        floatProgress = seekBar.progress.toFloat()
        updateCurrentTimeViewPosition(progress)
        currentTimeSec = progressToTime(progress.toLong())
        currentTimeView.text = formatTime(currentTimeSec)
        return startTimeSeconds + (seekBar.progress.toFloat() / PROGRESS_PRECISION * fullDurationSec).toLong()
    }

    /**
     * Example: a 24000 px strip over 3600 s gives 24000 / 85714, about 0.28 px per tick.
     */
    fun shiftSegmentsByStep() {
        val stepDistance = segmentsView.width / (fullDurationSec / STEP_SECONDS)
        translation = segmentsView.translationX - stepDistance
        segmentsView.translationX = translation
    }

    /**
     * Has to run before any other conversion, because the duration, bounds and segments come from
     * here. Assigning currentTimeSec fires the step listener.
     */
    fun setData(domainData: VideoTimelineDomain) {
        timelineData = domainData
        startTimeSeconds = domainData.startTime
        endTimeSeconds = domainData.endTime
        currentTimeSec = startTimeSeconds
        fullDurationSec = endTimeSeconds - startTimeSeconds
        startTimeView.text = formatTime(startTimeSeconds)
        endTimeView.text = formatTime(endTimeSeconds)
        currentTimeView.text = formatTime(startTimeSeconds)
        segmentsView.setSegments(
            domainData.timelineSegments.map {
                Pair(it.startTime, it.endTime)
            },
            domainData.startTime, domainData.endTime
        )
    }

    /**
     * Cut mode keeps the 85 dp bar and the 60 dp frame in either orientation. Normal landscape
     * shrinks both to 24 dp and leaves the thumb as it is, while portrait uses 60 dp with the
     * matching thumb.
     */
    fun setLandscape(landscape: Boolean) {
        segmentsFrame.layoutParams.height = if (landscape && !isCutMode) 24f.dpToPx() else 60f.dpToPx()
        if (isCutMode) {
            seekBarBack.layoutParams.height = scaledHeightDp.dpToPx()
            seekBarBack.thumb = seekBarBack.resources.getDrawable(R.drawable.vertical_line_85, null)
        } else if (landscape) {
            seekBarBack.layoutParams.height = 24f.dpToPx()
        } else {
            seekBarBack.layoutParams.height = 60f.dpToPx()
            seekBarBack.thumb = seekBarBack.resources.getDrawable(R.drawable.vertical_line_60, null)
        }
        requestLayout()
        isLandscape = landscape
    }

    /**
     * Hands over the time under the centre line with the unrounded timeDelta, the selection start,
     * and the rounded duration, using the same math as updateDurationLabel.
     */
    fun reportSelection(callback: (timeSec: Double, startTimeSelectedSec: Double, duration: Int) -> Unit) {
        val currentTime = timeDelta.toDouble() + currentTimeSec
        val startTimeSec = cutModeStartTime
        val startTimeSelectedSec = startTimeSec.toDouble() + leftBarValue * CUTTING_TIME_FRAME
        val endTimeSelectedSec = (startTimeSec + (rightBarValue * CUTTING_TIME_FRAME).roundToLong()).toDouble()
        val selectedDuration = endTimeSelectedSec - startTimeSelectedSec
        callback(currentTime, startTimeSelectedSec, selectedDuration.roundToInt())
    }

    /**
     * onProgressChanged mirrors the progress to the back bar, without animation on API 24 and
     * later where that overload exists, then moves the label and recomputes currentTimeSec.
     */
    private fun initSeekBarListener() {
        seekBarListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    seekBarBack.setProgress(progress, false)
                } else {
                    seekBarBack.progress = progress
                }
                updateCurrentTimeViewPosition(progress)
                currentTimeSec = progressToTime(progress.toLong())
                currentTimeView.text = formatTime(currentTimeSec)
            }

            // Starting a new drag cancels a report still pending from the previous one.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                onStartDragListener?.invoke()
                cancelPendingCallbacks()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Example: progress 25000 on a 3600-second timeline gives 900 seconds, truncated.
                val seconds = (seekBar!!.progress.toFloat() / PROGRESS_PRECISION * fullDurationSec).toLong()
                val currTime = startTimeSeconds + seconds
                // Synced so that a later startPlayback continues from where the thumb was dropped.
                floatProgress = seekBar.progress.toFloat()
                playbackHandler = Handler(Looper.getMainLooper())
                // Report the new position only after the debounce delay
                playbackHandler?.postDelayed({ onStopDragListener?.invoke(currTime) }, debounceFactor)
            }
        }
        setupSeekBarListener()
    }

    /**
     * Bundle keys and timing constants. STEP_MILLIS and STEP_SECONDS match, so playback advances
     * the timeline in real time.
     */
    companion object {
        private const val START_TIME_FIELD = "startTimeToSave"

        private const val DURATION_FIELD = "durationToSave"

        private const val CURRENT_TIME_FIELD = "currentTimeSec"

        private const val TIMELINE_START_FIELD = "startTimeSeconds"

        private const val TIMELINE_END_FIELD = "endTimeSeconds"

        private const val CUT_MODE_START_FIELD = "cutModeStartTime"

        private const val CUT_MODE_END_FIELD = "cutModeEndTime"

        private const val TIME_DELTA_FIELD = "currTimeDelta"

        private const val TRANSLATION_FIELD = "translation"

        private const val FLOAT_CURRENT_PROGRESS_FIELD = "floatProgress"

        private const val CUT_MODE_FIELD = "isCutMode"

        private const val FULL_DURATION_FIELD = "fullDurationSec"

        private const val LEFT_BAR_VALUE_FIELD = "leftBarValue"

        private const val RIGHT_BAR_VALUE_FIELD = "rightBarValue"

        private const val DRAG_FIELD = "dX"

        private const val TIMELINE_STATE_FIELD = "timelineState"

        private const val RESTORE_DELAY_MILLIS = 100L

        private const val STEP_MILLIS = 42L

        private const val STEP_SECONDS = 0.042F

        /**
         * Progress is treated as 0..100000 in this class's conversions.
         */
        const val PROGRESS_PRECISION = 100_000F

        /**
         * 50000, the centre position used as the fixed playhead in cut mode.
         */
        const val PROGRESS_HALF = PROGRESS_PRECISION.toInt() / 2

        /**
         * Length in seconds of the cut window, 30 on each side of the current time.
         */
        const val CUTTING_TIME_FRAME = 60F

        private const val MIDDLE_FRAME = 0.5f

        const val HORIZONTAL_MARGIN = 32f

        private const val scaledHeightDp = 85f
    }
}
