/*
 * Shows a Conductor dialog where the user picks a date on a CalendarView and a time on a
 * TimePicker, both editing one shared Calendar, then reports its epoch millis to a target
 * controller that implements DateTimeListener. The first constructor copies its inputs into args
 * so the Bundle constructor can rebuild the same state when Conductor recreates the controller.
 * onCreateView binds the views, applies the min and max limits and wires listeners; the picker
 * callbacks mutate dateTime, the switch button fades between the pickers, and confirm reports and
 * then pops the dialog.
 */
package app.bindings

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TimePicker
import androidx.transition.Fade
import androidx.transition.TransitionManager
import app.binding.DateTimePickerBinding
import app.format.DateFormatter
import app.format.setViewsVisible
import com.gpstrackingstore.trackhawkgps.R
import com.bluelinelabs.conductor.Controller
import java.util.Calendar

/**
 * T must be both a Controller and a DateTimeListener, so the caller passed in as listener can be
 * stored as targetController and later called back.
 */
class DateTimePickerDialog<T> : Controller where T : Controller, T : DateTimePickerDialog.DateTimeListener {

    interface DateTimeListener {
        fun onDateTimeSelected(isStart: Boolean, time: Long)
    }

    private lateinit var binding: DateTimePickerBinding

    private var isStart = true
    /**
     * Working value shared by both picker callbacks and read by onConfirmClick; the first
     * constructor keeps the Calendar it was given rather than building a new one.
     */
    private var dateTime: Calendar
    /**
     * Optional bounds in epoch millis, where null means unbounded; both limit the CalendarView
     * range, and minTime also sets the earliest hour allowed on its own day.
     */
    private var minTime: Long?
    private var maxTime: Long?
    private var showingTime = true

    constructor(
            dateTime: Calendar,
            isStart: Boolean,
            minTime: Long?,
            maxTime: Long?,
            listener: T
    ) : super() {
        this.isStart = isStart
        this.dateTime = dateTime
        this.minTime = minTime
        this.maxTime = maxTime

        // Null bounds are not written, and the Bundle constructor reads an absent key as null.
        args.putSerializable(DATE_TIME, dateTime)
        args.putBoolean(IS_FROM, isStart)

        if (minTime != null) {
            args.putLong(MIN_TIME, minTime)
        }
        if (maxTime != null) {
            args.putLong(MAX_TIME, maxTime)
        }

        // The listener is held only as targetController, and onConfirmClick checks its type again
        // before calling it.
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        isStart = true
        dateTime = args.getSerializable(DATE_TIME) as Calendar
        isStart = args.getBoolean(IS_FROM)
        // -1 marks an absent bound, so a stored bound of exactly -1 also comes back as null.
        minTime = args.getLong(MIN_TIME, -1L).takeIf { it != -1L }
        maxTime = args.getLong(MAX_TIME, -1L).takeIf { it != -1L }
    }

    /**
     * Each call flips showingTime and fades the two pickers for 300 ms inside dialogContainer; the
     * button label follows the flag, showing the formatted time when it is true, as on first
     * display, and the date when it is false.
     */
    private fun onToggleView(view: View) {
        showingTime = !showingTime

        val transition1 = Fade().apply {
            setDuration(300)
            addTarget(R.id.timePicker)
        }
        TransitionManager.beginDelayedTransition(binding.dialogContainer, transition1)
        setViewsVisible(!showingTime, binding.timePicker)

        val transition2 = Fade()
        transition1.apply {
            setDuration(300)
            addTarget(R.id.datePicker)
        }
        TransitionManager.beginDelayedTransition(binding.dialogContainer, transition2)
        setViewsVisible(showingTime, binding.datePicker)

        if (showingTime) {
            binding.switchButton.text = DateFormatter.formatTime(binding.root.context, dateTime.timeInMillis, dateTime.timeZone)
        } else {
            binding.switchButton.text = DateFormatter.formatDateRange(binding.root.context, dateTime.timeInMillis, dateTime.timeZone)
        }
    }

    /**
     * Pops the dialog even when the target no longer implements the listener, in which case
     * nothing is reported.
     */
    private fun onConfirmClick(view: View) {
        val dateTimeListener = targetController
        if (dateTimeListener is DateTimeListener) {
            dateTimeListener.onDateTimeSelected(isStart, dateTime.timeInMillis)
        }
        router.popController(this)
    }

    private fun onBackClick(view: View) {
        router.popController(this)
    }

    /**
     * Tapping the surrounding frame closes the dialog without reporting, just like the dismiss
     * button.
     */
    private fun onDismissClick(view: View) {
        router.popController(this)
    }

    /**
     * On minTime's calendar day, an hour earlier than minTime's hour snaps the picker back to
     * minTime's hour and minute and leaves dateTime unchanged. Only hours are compared: with
     * minTime at 14:30, picking 13:45 resets to 14:30, while 14:10 is accepted.
     */
    private fun onTimeChanged(timePicker: TimePicker, hours: Int, minutes: Int) {
        var apply = true

        if (minTime != null) {
            // The bound's fields are read in the device's default zone, while dateTime's fields
            // are read in its own zone.
            val calendar = Calendar.getInstance().apply { timeInMillis = minTime!! }
            val minHours = calendar[Calendar.HOUR_OF_DAY]
            val minMinutes = calendar[Calendar.MINUTE]
            val sameDay = calendar[Calendar.YEAR] == dateTime[Calendar.YEAR] && calendar[Calendar.DAY_OF_YEAR] == dateTime[Calendar.DAY_OF_YEAR]

            if (sameDay && hours < minHours) {
                timePicker.hour = minHours
                timePicker.minute = minMinutes

                apply = false
            }
        }

        if (apply) {
            dateTime[Calendar.HOUR_OF_DAY] = hours
            dateTime[Calendar.MINUTE] = minutes
            // Start times get second 0 and end times get second 59, so an end time covers the
            // whole chosen minute.
            dateTime[Calendar.SECOND] = if (isStart) 0 else 59
        }
    }

    /**
     * The month arrives zero-based, as Calendar.MONTH expects, so it is stored directly; the time
     * fields are left untouched.
     */
    private fun onDateChanged(datePicker: CalendarView, year: Int, month: Int, day: Int) {
        dateTime[Calendar.YEAR] = year
        dateTime[Calendar.MONTH] = month
        dateTime[Calendar.DAY_OF_MONTH] = day
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = DateTimePickerBinding.inflate(inflater, container, false)

        binding.switchButton.text = DateFormatter.formatTime(binding.root.context, dateTime.timeInMillis, dateTime.timeZone)
        binding.okButton.setOnClickListener(::onConfirmClick)
        binding.dismissButton.setOnClickListener(::onBackClick)
        binding.dialogFrame.setOnClickListener(::onDismissClick)

        // maxTime limits only the selectable dates; no time check uses it.
        if (maxTime != null) {
            binding.datePicker.maxDate = maxTime!!
        }

        if (minTime != null) {
            binding.datePicker.minDate = minTime!!
        }

        val resources = resources!!
        val title = if (isStart) resources.getString(R.string.start_of_interval) else resources.getString(R.string.end_of_interval)

        binding.titleTextView.text = title
        binding.timePicker.hour = dateTime[Calendar.HOUR_OF_DAY]
        binding.timePicker.minute = dateTime[Calendar.MINUTE]
        // The 12- or 24-hour layout follows the device setting.
        binding.timePicker.setIs24HourView(DateFormat.is24HourFormat(binding.root.context))
        binding.timePicker.setOnTimeChangedListener(::onTimeChanged)

        // Shift by the difference between the device zone and the selected zone
        val currentOffset = Calendar.getInstance().timeZone.rawOffset
        val selectedOffset = dateTime.timeZone.rawOffset
        // Example: a device in UTC+3 (rawOffset 10,800,000) with a selected zone of UTC (0) gives
        // an offset of 10,800,000, so the calendar is set three hours earlier; rawOffset ignores
        // daylight saving.
        val offset = currentOffset - selectedOffset

        binding.datePicker.date = dateTime.timeInMillis - offset
        binding.datePicker.setOnDateChangeListener(::onDateChanged)

        binding.switchButton.setOnClickListener(::onToggleView)
        return binding.root
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    companion object {
        /**
         * Bundle keys shared by the writing and restoring constructors.
         */
        const val DATE_TIME = ".date_time"
        const val IS_FROM = ".is_from"
        const val MIN_TIME = ".min_time"
        const val MAX_TIME = ".max_time"
    }
}
