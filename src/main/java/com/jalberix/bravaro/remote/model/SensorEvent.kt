package com.jalberix.bravaro.remote.model

import hb.c_2

data class SensorEvent(
        @c_2("state")     val state: Int,
        @c_2("max_speed") val maxSpeed: Int,
        @c_2("curr_speed") val currSpeed: Int,
        @c_2("avg_speed") val avgSpeed: Int,
        @c_2("distance") val distance: Int,
        @c_2("odometer") val odometer: Int,
        @c_2("course") val course: Int,

        @c_2("altitude") val altitude: Int
)
