/*
 * Formats areas, distances, heights, speeds and time intervals for display, using metric units
 * when unit is 0 or 3 and imperial otherwise. Area and distance first scale the value, then build
 * a format pattern with the unit string appended; formatPattern picks the pattern by magnitude and
 * String.format fills in the number. Speed, label and interval results are Spanned text in which
 * numbers and units carry separate TextAppearanceSpan styles. formatInterval fills a string
 * resource and hands it to formatSpannedText, which styles alternating words.
 */
package app.format

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import androidx.annotation.StyleRes

import com.gpstrackingstore.trackhawkgps.R

import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

object UnitFormatter {
/**
 * Metric areas become hectares by dividing by 10000. Otherwise the value becomes square feet and,
 * above 25000 ft², square miles at 27878400 ft² each. For example, 50000 m² gives 5 ha;
 * formatPattern(5) yields %.3f, so the number prints as 5.000 before the ha string. A null area is
 * treated as 0.0.
 */
fun formatArea(area: Double?, unit: Int, context: Context): String {
    val metricUnits = unit == 0 || unit == 3
    val (areaScaled, pattern) = if (metricUnits) {
        val hectares = (area ?: 0.0) / 10000
        hectares to "${formatPattern(hectares.toInt())} ${context.getString(R.string.ha)}"
    } else {
        val areaInSquareMeters = (area ?: 0.0) * 10.7639104

        if (areaInSquareMeters > 25000) {
            val mi2 = "${formatPattern((areaInSquareMeters / 27878400).toInt())} ${context.getString(R.string.mi2)}"
            (areaInSquareMeters / 27878400) to mi2
        } else {
            val ft2 = "${formatPattern(areaInSquareMeters.toInt())} ${context.getString(R.string.ft2)}"
            areaInSquareMeters to ft2
        }
    }

    return String.format(Locale.getDefault(), pattern, areaScaled)
}

/**
 * Both conversions truncate toward zero, so they are not exact inverses: 100 km/h gives 62 mph,
 * and 62 mph gives 99 km/h.
 */
fun scaleKmhDown(kmhLongValue: Long) = (kmhLongValue / 1.609344).toLong()
fun mphToKmh(mph: Long) = (mph * 1.609344).toLong()

/**
 * Feet are rounded to the nearest whole number rather than truncated. For example, 10 m gives
 * 32.8084, which becomes 33 ft.
 */
fun formatHeight(unit: Int, distanceInMeters: Int, context: Context): String {
    val metricUnits = unit == 0 || unit == 3
    val (currentDistance, distanceUnit) = if (metricUnits) {
        formatNumber(distanceInMeters) to context.getString(R.string.m)
    } else {
        formatNumber((distanceInMeters * 3.28084).roundToInt()) to context.getString(R.string.ft)
    }
    return String.format("%s %s", currentDistance, distanceUnit)
}

/**
 * Formats a time interval in milliseconds to display elapsed time.
 * @param context Android context for string resources
 * @param intervalInMillis Time interval in milliseconds
 * @param valueAppearance Style resource ID for numeric elements
 * @param unitAppearance Style resource ID for unit elements
 * @param maxHoursAppearance Interval in milliseconds from which days and hours are shown instead of hours and minutes (default 24h)
 * @return Spanned formatted string with styled components
 */
fun formatInterval(
    context: Context,
    intervalInMillis: Long,
    @StyleRes valueAppearance: Int,
    @StyleRes unitAppearance: Int,
    maxHoursAppearance: Long = 24 * 60 * 60 * 1000 // default: 24 hours
): Spanned {

    // The sign is split off so that every branch works on the magnitude and prefixes a minus to
    // the resource pattern. For example, -90000 ms becomes a minus followed by the minutes pattern
    // filled with 1.
    val signStr = if (intervalInMillis < 0) "-" else ""
    val timeInMillis = if (intervalInMillis < 0) -intervalInMillis else intervalInMillis

    return when {
        timeInMillis < 60000L -> {
            // Only whole seconds are kept, so 59999 ms is filled in as 59.
            val duration = formatNumber(timeInMillis / 1000)
            val durationString = String.format(
                signStr + context.getString(R.string.events_interval_seconds),
                duration
            )
            formatSpannedText(context, durationString, valueAppearance, unitAppearance)
        }

        timeInMillis < 3600000L -> {
            val duration = formatNumber(timeInMillis / 60000L)
            val durationString = String.format(
                signStr + context.getString(R.string.events_interval_minutes),
                duration
            )
            formatSpannedText(context, durationString, valueAppearance, unitAppearance)
        }

        // Hours and leftover minutes are shown until maxHoursAppearance is reached. With the
        // default, 3720000 ms gives 1 hour and 62 - 60 = 2 minutes.
        timeInMillis < maxHoursAppearance -> {
            val duration1 = timeInMillis / 3600000L
            val duration2 = formatNumber(timeInMillis / 60000L - duration1 * 60)

            val duration1Str = NumberFormat.getInstance(Locale.getDefault()).format(duration1)

            val durationString = String.format(
                signStr + context.getString(R.string.events_interval_hours_minutes),
                duration1Str,
                duration2
            )
            formatSpannedText(context, durationString, valueAppearance, unitAppearance)
        }

        else -> {
            // From maxHoursAppearance on, whole days and leftover hours are shown and minutes are
            // dropped; 90061000 ms gives 1 day and 25 - 24 = 1 hour. A maxHoursAppearance below
            // one hour never takes effect for shorter intervals, because the seconds and minutes
            // branches are checked first.
            val duration1 = timeInMillis / 86400000L
            val duration2 = formatNumber(timeInMillis / 3600000L - duration1 * 24)

            val duration1Str = NumberFormat.getInstance(Locale.getDefault()).format(duration1)

            val durationString = String.format(
                signStr + context.getString(R.string.events_interval_days_hours),
                duration1Str,
                duration2
            )
            formatSpannedText(context, durationString, valueAppearance, unitAppearance)
        }
    }
}

/**
 * Returns a format pattern, not formatted text. Values of 1000 or more get no decimals and smaller
 * ones get three. The check uses the integer part, so 999.9 still gets %.3f.
 */
fun formatPattern(value: Int): String {
    return if (value >= 1000) "%.0f" else "%.3f"
}

/**
 * Metric switches from meters to kilometers only above 1000 m, so exactly 1000 m prints as 1000
 * with %.0f, while 1500 m prints as 1.500 km. Imperial converts to feet and switches to miles, at
 * 5280 ft each, above 5000 ft.
 */
fun formatDistance(distanceInMeters: Double?, unit: Int, context: Context): String {
    val metricUnits = unit == 0 || unit == 3
    val (currentDistance, distanceUnit) = if (metricUnits) {
        val distance = distanceInMeters ?: 0.0
        val pattern1 = formatPattern(distance.toInt())
        val result = distance to "${pattern1} ${context.getString(R.string.m)}"

        if (distance > 1000) {
            (distance / 1000) to "${formatPattern((distance / 1000).toInt())} ${context.getString(R.string.km)}"
        } else result
    } else {
        val distance10000 = (distanceInMeters ?: 0.0) * 3.28084
        if (distance10000 > 5000) (distance10000 / 5280) to "${formatPattern((distance10000 / 5280).toInt())} ${context.getString(R.string.mi)}"
        else distance10000 to "${formatPattern(distance10000.toInt())} ${context.getString(R.string.ft)}"
    }

    return String.format(Locale.getDefault(), distanceUnit, currentDistance)
}

/**
 * Metric speeds pass through unchanged, while imperial ones are scaled by 0.62137 and rounded, so
 * 100 becomes 62. The number and the unit go on two lines, each styled over its full length.
 */
fun formatSpeed(unit: Int, speed: Int, @StyleRes speedStyle: Int, @StyleRes unitsStyle: Int, context: Context): Spanned {
    val isMetricUnit = unit == 0 || unit == 3

    val (s: Int, u: String) = if (isMetricUnit) {
        speed to context.getString(R.string.km_h)
    } else {
        (speed * 0.62137).roundToInt() to context.getString(R.string.mph)
    }

    val spannableString = SpannableStringBuilder()
    spannableString.append(
        SpannableString(formatNumber(s)).apply {
            setSpan(
                TextAppearanceSpan(context, speedStyle),
                0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    )
    spannableString.append("\n")
    spannableString.append(
        SpannableString(u).apply {
            setSpan(
                TextAppearanceSpan(context, unitsStyle),
                0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    )
    return spannableString
}

// Splits the label into value and unit parts; the second part is moved to a new line.
fun formatLabelSpans(context: Context, text: String, @StyleRes speedStyle: Int, @StyleRes unitsStyle: Int): Spanned {

    val spannableString = SpannableStringBuilder()
    // Text containing . m. is cut so that its last five characters become the unit part. Any other
    // text is split on single spaces.
    val parts = if ( text.contains(". m.")) {
        listOf(text.substring(0, text.length-5).trim(),text.substring(text.length-5)).toMutableList()
    } else {
        text.trim().split(" ").toMutableList()
    }
    parts[0].trimStart().trimEnd()
    // Only the second part gets a leading newline. With three or more words, the later parts are
    // appended with alternating styles and no separator.
    if (parts.size > 1) parts[1] = "\n" + parts[1].trimStart().trimEnd()
    for (i in parts.indices) {
        if (i % 2 == 0) {
            var spannable = SpannableString(parts[i])
            if (i != 0) spannable = SpannableString("" + parts[i])
            spannable.setSpan(
                TextAppearanceSpan(context, speedStyle),
                0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableString.append(spannable)

        } else {
            val spannable = SpannableString("" + parts[i])
            spannable.setSpan(
                TextAppearanceSpan(context, unitsStyle),
                0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableString.append(spannable)
        }
    }

    return spannableString
}

// Even words get the value style, odd words the unit style after a narrow space.
fun formatSpannedText(context: Context, text: String, @StyleRes valueAppearance: Int, @StyleRes unitAppearance: Int): Spanned {

    // For example, 1 h 5 min splits into four words and builds 1, then a short space plus h, then
    // a normal space plus 5, then a short space plus min. Consecutive spaces produce empty words
    // that still shift the even/odd alternation.
    val parts = text.trim().split(" ")
    val spannableString = SpannableStringBuilder()

    for (i in parts.indices) {
        if (i % 2 == 0) {
            var spannable = SpannableString(parts[i])
            if (i != 0) spannable = SpannableString(" " + parts[i])
            spannable.setSpan(
                TextAppearanceSpan(context, valueAppearance),
                0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableString.append(spannable)
        } else {
            val spannable = SpannableString(parts[i])
            val space = SpannableString(" ")
            space.setSpan(
                TextAppearanceSpan(context, R.style.ShortSpace),
                0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                TextAppearanceSpan(context, unitAppearance),
                0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableString.append(space)
            spannableString.append(spannable)
        }
    }

    return spannableString
}
}
