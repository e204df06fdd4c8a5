package com.jalberix.bravaro.remote.model

import hb.c_2

data class Speeding(
    @c_2("from") val from: Point,
    @c_2("to") val to: Point,
    @c_2("max_speed") val maxSpeed: Int,
    @c_2("last_speed") val lastSpeed: Int,
    @c_2("limit") val limit: Int,
    @c_2("track") val track: String?,
    @c_2("format") val format: SpeedingFormattedValue?
)
