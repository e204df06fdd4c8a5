/*
 * Shows a date picker as a routed controller and hands the chosen moment back to the controller
 * that opened it. The first constructor stores the Calendar and an optional upper date limit in
 * the arguments bundle and sets the listener as the target. onCreateView seeds the pickers from
 * that Calendar, and each date the user picks is written back into it. OK reports the Calendar's
 * millis to the target through DateTimeListener and then pops the dialog; cancel and taps on the
 * frame pop it without reporting.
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
import app.controller.BaseController
import app.format.hide
import app.format.setViewsVisible
import com.gpstrackingstore.trackhawkgps.R
import java.util.Calendar

/**
 * T must be both a controller and a DateTimeListener, so the target set in the constructor can
 * receive the result in onOkClick.
 */
class DateTimeDialog<T> : BaseController where T : BaseController,T : DateTimeDialog.DateTimeListener {

    /**
     * The one Calendar that the pickers read from and onDateChanged writes into; its millis are
     * the result.
     */
    private lateinit var dateTime: Calendar
    private var maxTime: Long? = null
    /**
     * Chooses which picker is visible; nothing in this class changes it, so the date picker is the
     * one shown.
     */
    private var isDateShown: Boolean = true

    private lateinit var binding: DateTimePickerBinding

    constructor(dateTime: Calendar, maxTime: Long?, listener: T) {
        this.dateTime = dateTime
        // Kept in the arguments so the Bundle constructor can rebuild the dialog with the same
        // date.
        this.getArgs().putSerializable(EXTRA_DATE_TIME, this.dateTime)
        this.setTargetController(listener)

        this.maxTime = maxTime
        // The limit is stored only when given; a missing EXTRA_MAX_TIME means the date picker gets
        // no upper bound.
        this.maxTime?.let { theMaxTime -> this.getArgs().putLong(EXTRA_MAX_TIME, theMaxTime) }
    }
    constructor(args: Bundle) : super(args) {
        // The cast expects EXTRA_DATE_TIME to hold a Calendar; if the entry is missing or of
        // another type, construction throws here.
        dateTime = args.getSerializable(EXTRA_DATE_TIME) as Calendar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = DateTimePickerBinding.inflate(inflater, container, false)

        binding.switchButton.hide()

        binding.okButton.setOnClickListener { onOkClick(it) }
        binding.dismissButton.setOnClickListener { onCancelClick(it) }
        // Taps on the frame close the dialog just like cancel, without notifying the target.
        binding.dialogFrame.setOnClickListener { onSwitchClick(it) }

        maxTime?.let { theMaxTime ->
            binding.datePicker.maxDate = theMaxTime
        }

        binding.titleTextView.text = getResources()!!.getString(R.string.date)
        binding.timePicker.hour = dateTime.get(Calendar.HOUR_OF_DAY)
        binding.timePicker.minute = dateTime.get(Calendar.MINUTE)
        // Follows the device's 12- or 24-hour setting.
        binding.timePicker.setIs24HourView(DateFormat.is24HourFormat(binding.root.context))
        binding.timePicker.setOnTimeChangedListener{ picker, hour, minute -> onTimeChanged(picker, hour, minute) }

        // Difference between the device time zone and the time zone of the given date
        val rawOffset = Calendar.getInstance().timeZone.rawOffset - dateTime.timeZone.rawOffset
        // CalendarView reads millis in the device zone, so shifting by rawOffset shows the
        // Calendar's own wall-clock date. For example, with the device at UTC+2 and the Calendar
        // at UTC, rawOffset is 7,200,000. 23:00 on 1 Jan UTC becomes 21:00 UTC, which the device
        // shows as 23:00 on 1 Jan rather than 1:00 on 2 Jan. Raw offsets leave out daylight
        // saving.
        binding.datePicker.date = (dateTime.timeInMillis - rawOffset)
        binding.datePicker.setOnDateChangeListener { view, year, month, dayOfMonth -> onDateChanged(view, year, month, dayOfMonth)}

        setViewsVisible(!isDateShown, binding.timePicker)
        setViewsVisible(isDateShown, binding.datePicker)
        return binding.root
    }
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
    }

    private fun onOkClick(View: View){
        val target = getTargetController()
        val dateTimeListener = (target as? DateTimeListener)

        if (dateTimeListener != null) {
            // Only a target that implements DateTimeListener hears the result; the dialog is
            // popped either way.
            dateTimeListener.onDateTimeSet(dateTime.timeInMillis)
        }

        getRouter().popController(this)
    }
    private fun onCancelClick(view: View){
        getRouter().popController(this)
    }
    private fun onSwitchClick(View: View){
        getRouter().popController(this)
    }
    private fun onTimeChanged(View: TimePicker, hours: Int, minute: Int){

    }
    /**
     * CalendarView months start at zero like Calendar.MONTH, so they are copied as is; the hour
     * and minute stay unchanged.
     */
    private fun onDateChanged(view: CalendarView, year: Int, month: Int, dayOfMonth: Int){
        dateTime[Calendar.YEAR] = year
        dateTime[Calendar.MONTH] = month
        dateTime[Calendar.DAY_OF_MONTH] = dayOfMonth
    }

    interface DateTimeListener {
        fun onDateTimeSet(time: Long)
    }
    companion object{
        private const val EXTRA_DATE_TIME = ".date_time"
        private const val EXTRA_MAX_TIME = ".max_time"
    }
}
