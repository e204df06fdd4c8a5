/*
 * Holds an optional millisecond timestamp with optional x and y values.
 */
package com.jalberix.bravaro.data.model.item

data class Point(
        var timeMs: Long? = null,
        var y: Double? = null,
        var x: Double? = null) {

    /**
     * Integer division truncates, so 1999 ms gives 1, and a null timeMs gives null.
     */
    val timeSec: Long? get() = timeMs?.div(1000L)
}
