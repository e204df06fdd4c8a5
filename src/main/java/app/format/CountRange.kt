package app.format

/**
 * Returns the first bounded range containing count, e.g. 7 gives "6-10"; otherwise the open-ended
 * range.
 */
fun rangeLabel(count: Int): String {
    var label = ""
    val ranges = listOf("1-5", "6-10", "11-20", "21-50", "51-100", "101-500", "501-1000", "1001-...")
    for (range in ranges) {
        val parts = range.split("-")
        val start = parts[0].trim().toInt()
        val end = parts[1].trim().toIntOrNull()
        // A range without an upper bound is the fallback for counts no bounded range matches
        if (end == null) {
            label = range
            continue
        }
        if (count in start..end) {
            return range
        }
    }
    return label
}
