package app.time

import com.jalberix.bravaro.domain.entities.ServerTime
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Days of a unit's history: a day is given by its offset from today (0 today, -1 yesterday, ...).
 */
object PeriodUtils {

    /**
     * Whole-day steps are added to a day's start, so a dayOffset moves the result by multiples of
     * 86400 seconds.
     */
    private const val DAY_SECONDS = 86400L

    /** The start of the day [dayOffset] days from the day of [nowMs] (in the device's time zone). */
    fun getDay(dayOffset: Int, nowMs: Long): Date =
        Date(startOfDay(nowMs, TimeZone.getDefault()) + dayOffset * DAY_SECONDS * 1000L)

    /** The minutes passed since the start of the server's day. */
    fun getMinutesOfDay(serverClock: ServerTime): Long =
        (serverClock.now() - startOfDay(serverClock.now(), serverClock.serverZone())) / 60000L

    /** The first and the last second (unix seconds) of the server's day [dayOffset] days from today. */
    fun getPeriod(dayOffset: Int, serverClock: ServerTime): Pair<Long, Long> {
        // Unix seconds. For example, dayOffset -1 gives the start 86400 seconds before the start
        // of today.
        val start = startOfDay(serverClock.now(), serverClock.serverZone()) / 1000L + dayOffset * DAY_SECONDS
        // Inclusive end: a day starting at S covers S..S+86399.
        return start to start + DAY_SECONDS - 1
    }

    /**
     * Midnight of the day holding timeMs in zone, in epoch milliseconds.
     */
    private fun startOfDay(timeMs: Long, zone: TimeZone): Long =
        Calendar.getInstance(zone).apply {
            timeInMillis = timeMs
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
}
