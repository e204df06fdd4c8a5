/*
 * Drives an export-range screen for one unit: a start and an end time, a camera choice and a
 * request button. When server time arrives through showServerTime, it seeds both bounds to that
 * day in the server's time zone, with the start at midnight and the end at the day's last
 * millisecond. Click handlers copy the bound being edited into the shared calendar and open a
 * picker through the presenter; the picked values come back through the two onDateTimeSet
 * overloads. The export click clamps the end to the server's current time and asks the presenter
 * for the stream. showServerTime must run before any update or pick, because those methods
 * dereference serverTime with !!.
 */
package app.timeline

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.appupdate.BaseFragment
import app.binding.ControllerPlaybackBinding
import app.format.DateFormatter
import app.format.hide
import app.format.show
import app.model.UnitModel
import app.videosettings.VideoCameraPresentation
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import java.util.Calendar

class TimelineFragment : BaseFragment<VideoTimelineListener, VideoTimelineView, TimelineState>,
    VideoTimelineListener,
    DateTimePickerDialog.OnDateTimeSetListener,
    DateTimeDialog.DateTimeListener,
    StreamSelectDialog.OnStreamSelectedListener {

    /**
     * Start and end of the export range in epoch milliseconds; null until showServerTime seeds
     * them, and null again after onRefresh clears them.
     */
    private var startTimeMs: Long? = null
    private var endTimeMs: Long? = null
    /**
     * Set only by showServerTime; its timeZone drives all day and time arithmetic here.
     */
    private var serverTime: ServerTime? = null
    /**
     * The current camera selection. updateCameraSubtitle resets it to the first available camera,
     * or to null when none is available, and onStreamSelected overwrites it.
     */
    private var cameraId: Int? = null
    private var cameraName: String? = null

    private var unit: UnitModel? = null
    private lateinit var timelineBinding: ControllerPlaybackBinding
    private var initialized = true
    /**
     * Shared with the pickers: loaded with the bound being edited right before each picker call,
     * and switched to the server zone in showServerTime.
     */
    private var calendar: Calendar = Calendar.getInstance()
    /**
     * Formatted date that showTimeline passes in the item label; it is set even while no view
     * exists.
     */
    private var timeText: String = ""

    /**
     * Rebuilds the fragment from its arguments; a missing "unit" entry, or one that is not a
     * UnitModel, yields a null unit.
     */
    constructor(args: Bundle) : this(args.getParcelable<Parcelable>("unit") as? UnitModel)

    /**
     * Writes the unit back into args under "unit", so the Bundle constructor can recreate the same
     * fragment.
     */
    constructor(unitModel: UnitModel?) : super() {
        unit = unitModel
        args.putParcelable("unit", unit)
    }

    // the presenter as the screen's actions name it
    private val presenter4: VideoTimelineView? get() = presenter

    /**
     * The presenter comes from the app component; presenter4 reads it back, and each action
     * dereferences it with !!.
     */
    override fun createPresenter(): VideoTimelineView {
        return appComponent.timelinePresenter()
    }

    override fun createViewState(): TimelineState {
        return TimelineState()
    }

    override fun setLoading(showLoading: Boolean) {
        super<VideoTimelineListener>.setLoading(showLoading)
    }

    /**
     * Acts only when attached and the flag is true. The request button is enabled only if the unit
     * has an available camera; with a view, the progress frame shows only when there is none.
     */
    override fun setActive(showLoading: Boolean) {
        if (activity != null && showLoading) {
            val hasVideo = unit?.videoSettings?.cameras
                ?.filter { videoCameraPresentation: VideoCameraPresentation ->
                    videoCameraPresentation.isAvailable
                }
                ?.isNotEmpty() ?: false

            setPlaying(hasVideo)
            // Nothing more to update without a view
            if (view == null) return
            timelineBinding.progressFrame.visibility =
                if (hasVideo) View.GONE else View.VISIBLE
            timelineBinding.progress.visibility =
                if (!hasVideo) View.GONE else View.VISIBLE
            updateCameraSubtitle(false, timelineBinding.root)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        timelineBinding = ControllerPlaybackBinding.inflate(inflater, container, false)
        // The date label opens the single date-time picker; the two start labels and the two end
        // labels open the range picker for their bound.
        timelineBinding.dateTextView.setOnClickListener { v: View -> onStartDateClick(v) }
        timelineBinding.fromTextView.setOnClickListener { v: View -> onStartTimeClick(v) }
        timelineBinding.fromTimeTextView.setOnClickListener { v: View ->
            onStartTimeRetryClick(
                v
            )
        }
        timelineBinding.toTimeTextView.setOnClickListener { v: View -> onEndDateClick(v) }
        timelineBinding.toTextView.setOnClickListener { v: View -> onEndTimeClick(v) }
        timelineBinding.requestButton.setOnClickListener { v: View -> onExportClick(v) }
        timelineBinding.cameraView.setOnClickListener { v: View -> onCameraPickClick(v) }
        setPlaying(true)
        // Picks the first available camera when none is chosen yet, so the export click has a
        // cameraId to send.
        updateCameraSubtitle(false, timelineBinding.root)
        return timelineBinding.root
    }

    override fun onRetry() {
        presenter4!!.showError()
    }

    /**
     * Shows or hides progressFrame; nothing happens without a view.
     */
    override fun setMapVisible(show: Boolean) {
        if (view == null) return
        if (show) {
            timelineBinding.progressFrame.show()
        } else {
            timelineBinding.progressFrame.hide()
        }
    }

    /**
     * Result of the date-time picker opened from the date label; updateTimeLabel moves both bounds
     * to the picked day.
     */
    override fun onDateTimeSet(timeMs: Long) {
        updateTimeLabel(timeMs)
    }


    /**
     * Reply from the camera picker; the subtitle is forced to the new name only while a view
     * exists.
     */
    override fun onStreamSelected(cameraId: Int, cameraName: String) {
        this.cameraId = cameraId
        this.cameraName = cameraName
        val view = this.view
        if (view != null) {
            updateCameraSubtitle(true, view)
        }
    }

    /**
     * Moves both bounds onto the chosen day in the server zone and keeps their time of day. For
     * example, a start at 09:30 on day 10 with day 14 chosen becomes 09:30 on day 14.
     */
    fun updateTimeLabel(timeMs: Long) {
        val calendar = Calendar.getInstance(serverTime!!.timeZone)
        calendar.setTimeInMillis(timeMs)
        // Falls back to the activity, so timeText can still be formatted while detached.
        val ctx: Context? = if (view != null) view!!.context else activity
        if (ctx != null) {
            timeText = DateFormatter.formatDateRangeWithYear(
                ctx, calendar.timeInMillis, serverTime!!.timeZone, false
            )
        }
        // Returning here also skips the day sync below, so without a view the bounds keep their
        // old day.
        if (view == null) return
        timelineBinding.dateTextView.text = DateFormatter.formatDateRangeWithYear(
            (if (view != null) view!!.context else null)!!,
            calendar.timeInMillis,
            serverTime!!.timeZone
        )
        // Sync the day so that Start/End dates match the player date
        if (startTimeMs != null) {
            val startCal = Calendar.getInstance(serverTime!!.timeZone)
            startCal.setTimeInMillis(startTimeMs!!)
            // Only YEAR and DAY_OF_YEAR are copied; the hour, minute, second and millisecond of
            // the bound stay as they were.
            startCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
            startCal.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR))
            startTimeMs = startCal.getTimeInMillis()
        }
        if (endTimeMs != null) {
            val endCal = Calendar.getInstance(serverTime!!.timeZone)
            endCal.setTimeInMillis(endTimeMs!!)
            endCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
            endCal.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR))
            endTimeMs = endCal.getTimeInMillis()
        }
    }

    /**
     * Without withTime the start snaps to midnight of its day in the server zone, so 14:25 becomes
     * 00:00 of the same day. The field is stored even without a view; only the label needs one.
     */
    fun updateStartTime(startTime: Long, withTime: Boolean) {
        val calendar = Calendar.getInstance(serverTime!!.timeZone)
        calendar.setTimeInMillis(startTime)
        if (!withTime) {
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
        }
        this.startTimeMs = calendar.getTimeInMillis()
        if (view == null) return
        timelineBinding.fromTimeTextView.text =
            "  |  " + DateFormatter.formatTime(
                (if (view != null) view!!.context else null)!!,
                startTimeMs!!, serverTime!!.timeZone
            )
    }

    /**
     * Without withTime the end snaps to the last instant of its day, 23:59:59.999, using each
     * field's actual maximum.
     */
    fun updateEndTime(endTime: Long, withTime: Boolean) {
        val calendar = Calendar.getInstance(serverTime!!.timeZone)
        calendar.setTimeInMillis(endTime)
        if (!withTime) {
            calendar[Calendar.HOUR_OF_DAY] = calendar.getActualMaximum(Calendar.HOUR_OF_DAY)
            calendar[Calendar.MINUTE] = calendar.getActualMaximum(Calendar.MINUTE)
            calendar[Calendar.SECOND] = calendar.getActualMaximum(Calendar.SECOND)
            calendar[Calendar.MILLISECOND] = calendar.getActualMaximum(Calendar.MILLISECOND)
        }
        this.endTimeMs = calendar.getTimeInMillis()
        if (view == null) return
        timelineBinding.toTimeTextView.text =
            "  |  " + DateFormatter.formatTime(
                (if (view != null) view!!.context else null)!!,
                endTimeMs!!, serverTime!!.timeZone
            )
    }

    fun reloadVideos() {
        presenter4!!.showEmpty()
    }

    /**
     * Clearing both bounds lets the next showServerTime seed them again from the server's time.
     */
    override fun onRefresh(resetVideo: Boolean) {
        this.startTimeMs = null
        this.endTimeMs = null
        presenter4!!.showError()
    }

    /**
     * Seeds only a bound that is null, so a range the user already set survives later server time
     * updates. The day label is refreshed together with the start.
     */
    override fun showServerTime(time: ServerTime) {
        this.serverTime = time
        // Gives the shared calendar the server zone, so the pickers see times in that zone.
        calendar.setTimeZone(serverTime!!.timeZone)

        if (startTimeMs == null) {
            updateStartTime(
                serverTime!!.timeInMs,
                false
            )
            updateTimeLabel(serverTime!!.timeInMs)
        }
        if (endTimeMs == null) {
            updateEndTime(
                serverTime!!.timeInMs,
                false
            )
        }
    }

    /**
     * Dims the request button to half opacity while it is disabled; nothing happens without a
     * view.
     */
    override fun setPlaying(enabled: Boolean) {
        if (view == null) return
        timelineBinding.requestButton.setEnabled(enabled)
        timelineBinding.requestButton.setAlpha(
            if (enabled) 1f else 0.5f
        )
    }

    /**
     * Clears the export progress and passes the item label as "<cameraName>, <timeText>". This
     * needs unit and cameraId to be set.
     */
    override fun showTimeline(videoTimeline: VideoTimelineDomain) {
        setMapVisible(false)
        setPlaying(true)
        presenter4!!.showTimelineItem(
            videoTimeline, unit!!.id,
            cameraId!!, "$cameraName, $timeText"
        )
    }

    /**
     * Ends the export progress like showTimeline does, but shows the interval-load error text, or
     * an empty message when resources are unavailable.
     */
    override fun onTimelineReady() {
        setMapVisible(false)
        setPlaying(true)
        showErrorMessage(
            if (resources != null) {
                resources!!.getString(R.string.error_playback_load_interval)
            } else {
                ""
            },
        )
    }

    private fun onStartDateClick(view: View) {
        applyStartDate()
    }

    private fun onStartTimeClick(view: View) {
        pickStartTime()
    }

    private fun onStartTimeRetryClick(view: View) {
        pickStartTime()
    }

    private fun onEndDateClick(view: View) {
        pickEndTime()
    }

    private fun onEndTimeClick(view: View) {
        pickEndTime()
    }

    /**
     * Needs a camera and an end bound. The end is clamped to the server's current time, so an end
     * of 23:59:59.999 with a server time of 15:00 sends 15:00. The button stays disabled and the
     * progress frame visible until showTimeline or onTimelineReady restores them.
     */
    private fun onExportClick(view: View) {
        if (cameraId == null || endTimeMs == null) return
        setPlaying(false)
        setMapVisible(true)
        // This local shadows the field, so the stored end bound keeps its unclamped value.
        val endTimeMs = if (endTimeMs!! <= serverTime!!.timeInMs) {
            endTimeMs
        } else {
            serverTime!!.timeInMs
        }
        presenter4!!.showPlaybackStream(unit!!, startTimeMs!!, endTimeMs!!, cameraId!!)
    }

    /**
     * Does nothing until a camera is selected; the picker reports back through onStreamSelected.
     */
    private fun onCameraPickClick(anchor: View) {
        val selectedCameraId = cameraId ?: return
        presenter4!!.showCameraPicker(unit!!.videoSettings!!, selectedCameraId, this)
    }

    /**
     * Loads the start into the shared calendar before the date-time picker opens.
     */
    private fun applyStartDate() {
        if (startTimeMs == null) return
        calendar.setTimeInMillis(startTimeMs!!)
        seekToStartOfSelection()
    }

    private fun pickStartTime() {
        if (startTimeMs == null) return
        calendar.setTimeInMillis(startTimeMs!!)
        pickTimeRange(true)
    }

    private fun pickEndTime() {
        if (endTimeMs == null) return
        calendar.setTimeInMillis(endTimeMs!!)
        pickTimeRange(false)
    }

    /**
     * The offset is the device's raw zone offset minus the server's. A device at UTC+3 and a
     * server at UTC+1 give 2 hours, so the picker receives server time minus 2 hours. Raw offsets
     * leave out daylight saving.
     */
    private fun seekToStartOfSelection() {
        // correct selected date and time taking into account time zone offset.
        val offset =
            Calendar.getInstance().timeZone.getRawOffset() - serverTime!!.timeZone
                .getRawOffset()
        presenter4!!.showDateTimePicker(
            calendar,
            serverTime!!.timeInMs - offset, this
        )
    }

    /**
     * Builds picker limits shifted by the same device-minus-server offset. When editing the start,
     * server time is the upper limit, and only if an end exists. When editing the end, the start
     * is the lower limit and server time the upper, and both need a start. Otherwise a limit stays
     * null.
     */
    private fun pickTimeRange(isSetStart: Boolean) {
        val offset =
            Calendar.getInstance().timeZone.getRawOffset() - serverTime!!.timeZone
                .getRawOffset()
        var fromTime: Long? = null
        var toTime: Long? = null
        if (isSetStart) {
            if (endTimeMs != null) toTime = serverTime!!.timeInMs - offset
        } else {
            if (startTimeMs != null) {
                fromTime = startTimeMs!! - offset
                toTime = serverTime!!.timeInMs - offset
            }
        }
        presenter4!!.showDateRangePicker(
            calendar,
            isSetStart,
            fromTime,
            toTime,
            this
        )
    }

    /**
     * Result of the range picker. A new start later than the end drags the end to the same
     * instant, so the start never passes the end. A new end is not checked against the start.
     */
    override fun onDateTimeSet(isSetStart: Boolean, timeInMs: Long) {
        if (isSetStart) {
            updateStartTime(timeInMs, true)
            if (endTimeMs != null && endTimeMs!! < timeInMs) updateEndTime(timeInMs, true)
        } else {
            updateEndTime(timeInMs, true)
        }
    }

    /**
     * A null or blank name falls back to the cam string, a space and cameraId.
     */
    private fun formatCameraLabel(name: String?): String {
        var name = name
        if (name == null || name.isBlank()) {
            name = activity?.getString(R.string.cam) + " " + cameraId
        }
        return name
    }

    /**
     * With forceUi it only shows the current name. Otherwise it keeps the selection among the
     * available cameras: if none is available it clears the selection and the subtitle; a missing
     * or stale id switches to the first available camera; a valid id updates the name only when
     * its label changed.
     */
    private fun updateCameraSubtitle(forceUi: Boolean, rootView: View) {
        if (forceUi) {
            timelineBinding.cameraView
                .setSubtitle(formatCameraLabel(cameraName))
            return
        }

        val cameras = unit?.videoSettings?.cameras
        val available = cameras?.filter { it.isAvailable }
        if (available.isNullOrEmpty()) {
            cameraId = null
            cameraName = null
            timelineBinding.cameraView.setSubtitle("")
            return
        }

        // Ensure selection exists
        val selected = available.firstOrNull { it.cameraId == cameraId }
        if (selected == null) {
            cameraId = available.first().cameraId
            cameraName = available.first().cameraName
            timelineBinding.cameraView.setSubtitle(formatCameraLabel(cameraName))
        } else {
            val label = formatCameraLabel(selected.cameraName)
            // The comparison is with the formatted label, so a blank camera name is stored as its
            // fallback text and not rewritten on the next call.
            if (cameraName != label) {
                cameraName = label
                timelineBinding.cameraView.setSubtitle(label)
            }
        }
    }

    companion object

}
