/*
 * Turns epoch timestamps into display strings for dates, weekdays, months, times and relative
 * days. Each function is stateless and builds a fresh formatter per call. It sets the caller's
 * zone on that formatter before formatting, so results depend on that zone and on the device
 * locale. formatRelativeDay alone takes seconds and compares against a ServerTime clock. The other
 * functions take milliseconds.
 */
package app.format

import android.content.Context
import android.text.format.DateUtils

import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.ServerTime

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

object DateFormatter {

    /**
     * Passing the same instant as both start and end makes DateUtils render one date rather than a
     * range. The flags give an abbreviated weekday and date with the year left out.
     */
    fun formatDateRange(context: Context, time: Long, timeZone: TimeZone): String {
        val dateTimeFlags = DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_NO_YEAR or
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_ALL
        return android.text.format.DateUtils.formatDateRange(
            context,
            Formatter(StringBuilder(50), Locale.getDefault()),
            time, time,
            dateTimeFlags,
            timeZone.displayName
        ).toString()
    }

    fun formatDayOfMonth(time: Long, timeZone:SimpleTimeZone): String {
        val timeFormat = SimpleDateFormat("dd")
        timeFormat.timeZone = timeZone
        return timeFormat.format(time).toString()
    }

    fun formatDayAndMonth(time: Long, timeZone:SimpleTimeZone): String {
        val timeFormat = SimpleDateFormat("dd MMM")
        timeFormat.timeZone = timeZone
        return timeFormat.format(time).toString()
    }

    /**
     * Year, date and abbreviations are always on. shortMonth only decides whether the weekday is
     * added, so false drops the weekday while the month stays abbreviated.
     */
    fun formatDateRangeWithYear(context: Context, time: Long, timeZone:SimpleTimeZone, shortMonth: Boolean = true): String {
        val dateFlags = DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_ALL
        return android.text.format.DateUtils.formatDateRange(
            context,
            Formatter(StringBuilder(50), Locale.getDefault()),
            time, time,
            dateFlags or if (shortMonth) DateUtils.FORMAT_SHOW_WEEKDAY else 0,
            timeZone.displayName
        ).toString()
    }


    fun formatWeekday(time: Long, timeZone:SimpleTimeZone): String {
        val timeFormat = SimpleDateFormat("EE")
        timeFormat.timeZone = timeZone
        return timeFormat.format(time).toString()
    }

    fun formatWithPattern(time: Long, pattern: String, timeZone:SimpleTimeZone?): String {
        val timeFormat = SimpleDateFormat(pattern)
        // With a null zone the formatter keeps its default, which is the device's zone.
        timeZone?.let { timeFormat.timeZone = it }
        return timeFormat.format(time).toString()
    }

    fun formatRelativeDay(context: Context, time: Long, serverTime: ServerTime): String {
        // time is in seconds here, so it is scaled to milliseconds both for this Date and for
        // calendar1 below.
        val date = Date(time * 1000)
        var timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        var browserTimeFormat = SimpleDateFormat("d MMM HH:mm", Locale.getDefault())
        // When the device uses a 12-hour clock, both patterns switch to hh:mm a, and the fallback
        // keeps its day-month prefix.
        if (!android.text.format.DateFormat.is24HourFormat(context)) {
            timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
            browserTimeFormat = SimpleDateFormat("d MMM hh:mm a", Locale.getDefault())
        }
        timeFormat.timeZone = serverTime.timeZone
        browserTimeFormat.timeZone = serverTime.timeZone

        val todaysTime = Calendar.getInstance(serverTime.timeZone)
        todaysTime.timeInMillis = serverTime.timeInMs
        val today = todaysTime[Calendar.DAY_OF_YEAR]

        val calendar1 = Calendar.getInstance(serverTime.timeZone)
        calendar1.timeInMillis = time * 1000
        val eventtime = calendar1[Calendar.DAY_OF_YEAR]
        val res = context.resources
        // The clone leaves todaysTime unchanged. Calendar.add rolls over the year, so on 1 January
        // of the server clock yesterday becomes 31 December of the year before.
        val yesterday = todaysTime.clone() as Calendar
        yesterday.add(Calendar.DAY_OF_YEAR, -1)

        // Year and day-of-year are compared together, so the same day-of-year in another year
        // falls through to the dated format. For example, day 120 of last year is shown as a date
        // and time, not as today.
        return when {
            yesterday[Calendar.YEAR] == calendar1[Calendar.YEAR] && yesterday[Calendar.DAY_OF_YEAR] == eventtime -> res.getString(R.string.yesterday) + " " + timeFormat.format(date)
            todaysTime[Calendar.YEAR] == calendar1[Calendar.YEAR] && today == eventtime -> res.getString(R.string.today) + " " + timeFormat.format(date)
            else -> browserTimeFormat.format(date)
        }
    }

    fun formatAmPm(time: Long, timeZone:SimpleTimeZone): String {
        val timeFormat = SimpleDateFormat("a")
        timeFormat.timeZone = timeZone
        return timeFormat.format(time).toString()
    }

    fun formatMonth(time: Long, timeZone:SimpleTimeZone): String {
        val timeFormat = SimpleDateFormat("MMM")
        timeFormat.timeZone = timeZone
        return timeFormat.format(time).toString()
    }

    fun formatTime(context: Context, time: Long, timeZone: TimeZone): String {
        // Unlike formatRelativeDay, time is in milliseconds here, and the pattern follows the
        // device's 12- or 24-hour setting.
        val timeFormat = android.text.format.DateFormat.getTimeFormat(context)
        timeFormat.timeZone = timeZone
        return timeFormat.format(Date(time)).toString()
    }
}
