package com.jalberix.bravaro.remote.model

import hb.c_2

data class Lls(
    @c_2("from")
    val from: Point,
    @c_2("to")
    val to: Point,
    @c_2("value")
    val value: Double,
    @c_2("level")
    val level: Double,
    @c_2("filled")
    val filled: Double,
    @c_2("format")
    val format: LlsFormattedValue?,
    @c_2("timeDiff")
    val timeDiff: Long?,
    @c_2("latDiff")
    val latDiff: Double?,
    @c_2("lonDiff")
    val lonDiff: Double?,
    @c_2("p")
    val parameters: LlsParameters?
)
