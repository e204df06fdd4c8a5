package com.jalberix.bravaro.remote.model.reports

import hb.c_2

class ReportSettingsModel(

        /**
         * Speed limit
         */
        @c_2("speedLimit")
        val speedLimit: Int,

        /**
         * Maximum messages interval
         */
        @c_2("maxMessagesInterval")
        val maxMessagesInterval: Int,

        /**
         * Daily engine hours rate
         */
        @c_2("dailyEngineHoursRate")
        val dailyEngineHoursRate: Int,

        /**
         * Urban max speed
         */
        @c_2("urbanMaxSpeed")
        val urbanMaxSpeed: Int,

        /**
         * Mileage coefficient
         */
        @c_2("mileageCoefficient")
        val mileageCoefficient: Double,

        /**
         * Speeding tolerance
         */
        @c_2("speedingTolerance")
        val speedingTolerance: Int,

        /**
         * Speeding min duration
         */
        @c_2("speedingMinDuration")
        val speedingMinDuration: Int,

        /**
         * Speeding mode
         */
        @c_2("speedingMode")
        val speedingMode: Int
)
