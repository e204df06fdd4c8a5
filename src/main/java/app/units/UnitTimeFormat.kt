/*
 * Turns a time difference in milliseconds into a localized "ago" text and picks a badge colour by
 * age.
 */
package app.units

import android.content.Context
import app.format.formatNumber
import com.gpstrackingstore.trackhawkgps.R

fun formatTimeAgo(context: Context?, now: Long, time: Long): String {
    // No text is produced without a context.
    val res = context?.resources ?: return ""

    // A time in the future is clamped to zero and shown as 0 seconds.
    var diff = now - time
    if (diff < 0) {
        diff = 0
    }

    // Units are truncated: 125000 ms gives 2 minutes, and 5400000 ms (90 minutes) gives 1 hour.
    if (diff < 60000L) {
        return String.format(res.getString(R.string.events_interval_seconds), formatNumber(diff / 1000L))
    }
    if (diff < 3600000L) {
        return String.format(res.getString(R.string.events_interval_minutes), formatNumber(diff / 60000L))
    }
    if (diff < 86400000L) {
        return String.format(res.getString(R.string.hours_ago), formatNumber(diff / 3600000L))
    }
    return String.format(res.getString(R.string.days_ago), formatNumber(diff / 86400000L))
}

/**
 * Bounds are inclusive: exactly 300000 ms still gets the success colour, and 3600001 ms gets the
 * critical one.
 */
fun getAgeBadgeColor(diffMs: Long): Int = when {
    diffMs <= 300000L -> R.color.surface_success_badge
    diffMs <= 3600000L -> R.color.surface_warning_badge
    diffMs <= 86400000L -> R.color.surface_critical_badge
    else -> R.color.surface_neutral_badge
}
