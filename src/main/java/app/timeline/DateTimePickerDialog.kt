/*
 * Shows a dialog controller where the user picks a time for one end of an interval, limited by
 * optional minimum and maximum epoch-millisecond bounds. The working Calendar comes from the
 * constructor or is restored from the args bundle. The time and date picker listeners then edit it
 * in place as the user changes them. Confirming passes the Calendar's millis and the isFrom flag
 * to the target controller, which is the listener given at construction. Every button and the
 * surrounding frame pop the dialog from the router.
 */
package app.timeline

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TimePicker
import app.binding.DateTimePickerBinding
import app.format.hide
import app.format.setViewsVisible
import com.bluelinelabs.conductor.Controller
import com.gpstrackingstore.trackhawkgps.R
import java.util.Calendar

/**
 * T must be both a Controller and the listener, so it can be stored as targetController and later
 * cast back to OnDateTimeSetListener.
 */
class DateTimePickerDialog<T> : Controller where T : Controller, T : DateTimePickerDialog.OnDateTimeSetListener {

    companion object

    interface OnDateTimeSetListener {
        /**
         * Receives isFrom unchanged and the picked moment as epoch milliseconds read from the
         * edited Calendar.
         */
        fun onDateTimeSet(isFrom: Boolean, time: Long)
    }

    /**
     * Read only when the views are built, where it sets the time picker's and the date picker's
     * visibility in opposite senses.
     */
    private var disabled = false
    /**
     * Mutated in place by onTimeChanged and onDateChanged; with the first constructor it is the
     * same object the caller passed in.
     */
    private var dateTime: Calendar
    private var isFrom: Boolean = false
    private var minTime: Long? = null
    private var maxTime: Long? = null

    private lateinit var binding: DateTimePickerBinding

    /**
     * Each value is kept both in a field and in args so the bundle constructor can rebuild the
     * dialog; null limits are left out of the bundle.
     */
    constructor(dateTime: Calendar, isFrom: Boolean, minTime: Long?, maxTime: Long?,
                listener: T) : super() {
        this.isFrom = isFrom
        this.dateTime = dateTime
        this.minTime = minTime
        this.maxTime = maxTime
        args.putSerializable(".date_time", dateTime)
        args.putBoolean(".is_from", isFrom)
        minTime?.also { args.putLong(".min_time", it) }
        maxTime?.also { args.putLong(".max_time", it) }
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        isFrom = true
        dateTime = args.getSerializable(".date_time") as Calendar

        isFrom = args.getBoolean(".is_from")

        // -1 marks a missing limit
        val minTime = args.getLong(".min_time", -1L)
        this.minTime = if (minTime == -1L) null else minTime

        val maxTime = args.getLong(".max_time", -1L)
        this.maxTime = if (maxTime == -1L) null else maxTime
    }

    /**
     * If the target no longer implements the listener, the as? cast yields null and the dialog
     * just closes.
     */
    private fun onConfirmClick(view: View) {
        (targetController as? OnDateTimeSetListener)?.onDateTimeSet(isFrom, dateTime.timeInMillis)
        router.popController(this)
    }

    private fun onCancelClick(view: View) {
        router.popController(this)
    }

    private fun onDismissClick(view: View) {
        router.popController(this)
    }

    private fun onTimeChanged(timePicker: TimePicker, hours: Int, minutes: Int) {
        // Only the hour is checked against the limit. With minTime at 09:30 on the picked day,
        // choosing 08:15 resets the picker to 09:30 and leaves dateTime unchanged, while choosing
        // 09:10 is accepted.
        var updateDateTime = true
        // On the day of the minimum time, an earlier hour is reset to the minimum time
        minTime?.let {
            val time = Calendar.getInstance().apply { timeInMillis = it }
            val hour = time.get(Calendar.HOUR_OF_DAY)
            val minute = time.get(Calendar.MINUTE)

            val sameDay = time.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR) &&
                    time.get(Calendar.DAY_OF_YEAR) == dateTime.get(Calendar.DAY_OF_YEAR)
            updateDateTime = !sameDay || hours >= hour
            if(!updateDateTime) {
                binding.timePicker.hour = hour
                binding.timePicker.minute = minute
            }
        }

        if (updateDateTime) {
            dateTime.set(Calendar.HOUR_OF_DAY, hours)
            dateTime.set(Calendar.MINUTE, minutes)
            // Seconds are forced so that a start time begins at :00 of its minute and an end time
            // reaches :59.
            dateTime.set(Calendar.SECOND, if (isFrom) 0 else 59)
        }
    }

    /**
     * CalendarView passes a zero-based month, which matches Calendar.MONTH, so it is stored
     * without adjustment.
     */
    private fun onDateChanged(view: CalendarView, year: Int, month: Int, day: Int) {
        dateTime.set(Calendar.YEAR, year)
        dateTime.set(Calendar.MONTH, month)
        dateTime.set(Calendar.DAY_OF_MONTH, day)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = DateTimePickerBinding.inflate(inflater, container, false)

        binding.switchButton.hide()
        binding.okButton.setOnClickListener { view -> onConfirmClick(view) }
        binding.dismissButton.setOnClickListener { view -> onCancelClick(view) }
        binding.dialogFrame.setOnClickListener { view -> onDismissClick(view) }

        // Bounds the calendar view only; the time picker checks the minimum itself in
        // onTimeChanged.
        maxTime?.let { binding.datePicker.maxDate = it }
        minTime?.let { binding.datePicker.minDate = it }

        val res = resources

        var title = if (isFrom) {
            res!!.getString(R.string.start_of_interval)
        } else {
            res!!.getString(R.string.end_of_interval)
        }
        binding.titleTextView.text = title

        binding.timePicker.also { timePicker ->
            timePicker.hour = dateTime.get(Calendar.HOUR_OF_DAY)
            timePicker.minute = dateTime.get(Calendar.MINUTE)
            timePicker.setIs24HourView(DateFormat.is24HourFormat(binding.root.context))
            timePicker.setOnTimeChangedListener { timePicker, hours, minutes ->
                onTimeChanged(timePicker, hours, minutes)
            }
        }

        binding.datePicker.also { datePicker ->
            // Shift by the difference between the device and the picked time zone
            val tzOffset = Calendar.getInstance().timeZone.rawOffset - dateTime.timeZone.rawOffset
            datePicker.date = dateTime.timeInMillis - tzOffset
            datePicker.setOnDateChangeListener { calendarView, year, month, day -> onDateChanged(calendarView, year, month, day) }
        }

        setViewsVisible(!disabled, binding.timePicker)
        setViewsVisible(disabled, binding.datePicker)

        return binding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }
}
