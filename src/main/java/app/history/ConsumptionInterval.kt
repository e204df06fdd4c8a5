package app.history

/**
 * The interval (seconds) of a trip that a list of fuel consumption events belongs to.
 */
data class ConsumptionInterval(val start: Long, val end: Long)
