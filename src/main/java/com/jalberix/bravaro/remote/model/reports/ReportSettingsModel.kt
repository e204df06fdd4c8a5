/*
 * Carries report calculation settings for speed, message interval, engine hours, mileage and
 * speeding, each serialized by Gson under a key equal to its property name.
 */
package com.jalberix.bravaro.remote.model.reports

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null Kotlin type with no default; only mileageCoefficient is a Double and
 * the rest are Ints, with speedingMode a plain integer code.
 */
class ReportSettingsModel(

        /**
         * Speed limit
         */
        @SerializedName("speedLimit")
        val speedLimit: Int,

        /**
         * Maximum messages interval
         */
        @SerializedName("maxMessagesInterval")
        val maxMessagesInterval: Int,

        /**
         * Daily engine hours rate
         */
        @SerializedName("dailyEngineHoursRate")
        val dailyEngineHoursRate: Int,

        /**
         * Urban max speed
         */
        @SerializedName("urbanMaxSpeed")
        val urbanMaxSpeed: Int,

        /**
         * Mileage coefficient
         */
        @SerializedName("mileageCoefficient")
        val mileageCoefficient: Double,

        /**
         * Speeding tolerance
         */
        @SerializedName("speedingTolerance")
        val speedingTolerance: Int,

        /**
         * Speeding min duration
         */
        @SerializedName("speedingMinDuration")
        val speedingMinDuration: Int,

        /**
         * Speeding mode
         */
        @SerializedName("speedingMode")
        val speedingMode: Int
)
