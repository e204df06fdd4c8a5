package com.jalberix.bravaro.remote.model

import hb.c_2

data class Trip(
    @c_2("from") val from: Point,
    @c_2("to") val to: Point,
    @c_2("state") val state: Int,
    @c_2("max_speed") val maxSpeed: Int,
    @c_2("curr_speed") val currSpeed: Int,
    @c_2("avg_speed") val avgSpeed: Int,
    @c_2("distance") val distance: Int,
    @c_2("odometer") val odometer: Int,
    @c_2("course") val course: Int,
    @c_2("altitude") val altitude: Int,
    @c_2("format") val format: TripFormattedValue?,
    @c_2("track") val track: String?
)
