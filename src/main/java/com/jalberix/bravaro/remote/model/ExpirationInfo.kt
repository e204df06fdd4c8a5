/*
 * Immutable holder of one flag and two day counts, all non-null Int.
 */
package com.jalberix.bravaro.remote.model

data class ExpirationInfo (
    val flag: Int,
    val daysCurrent : Int,
    val daysUntilBlock : Int
)
