package app.format

/** The function form of [Number.formatNumber] that most callers use: the number in the default locale's digit grouping. */
fun formatNumber(number: Number): String = number.formatNumber()
