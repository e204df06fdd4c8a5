/*
 * Maps a notification template's JSON onto typed properties, binding short keys to names through
 * Gson's SerializedName. The actions, trigger and the two schedule objects stay as raw Gson trees
 * for callers to inspect. Only those two schedules may be null.
 */
package com.jalberix.bravaro.data.repository.notification

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so equality is by reference, and the Long array is never
 * compared element-wise.
 */
class NotificationTemplateDetailed(
        @SerializedName("id")
        val id: Long,
        @SerializedName("n")
        var name: String,
        @SerializedName("txt")
        val text: String,
        @SerializedName("ta")
        var activationTime: Int,
        @SerializedName("td")
        var deactivationTime: Int,
        @SerializedName("ma")
        var maxAlarmCount: Int,
        @SerializedName("mmtd")
        var maxTimeBetween: Int,
        @SerializedName("cdt")
        var timeOfAlarm: Int,
        @SerializedName("mast")
        var minDurationAlertState: Int,
        @SerializedName("mpst")
        var minDurationPreviousState: Int,
        @SerializedName("cp")
        var periodOfControl: Int,
        @SerializedName("fl")
        var flags: Int,
        @SerializedName("tz")
        var timezone: Int,
        @SerializedName("la")
        var language: String,
        @SerializedName("un")
        var itemsIds: Array<Long>,
        @SerializedName("act")
        var actions: JsonArray,
        @SerializedName("trg")
        var controlType: JsonObject,
        @SerializedName("ac")
        var alarmCount: Int,
        @SerializedName("ctrl_sch")
        var maxAlarmCountInterval: JsonObject?,
        @SerializedName("sch")
        var timeLimitation: JsonObject?
) {
        /**
         * Declared in the body rather than the constructor, so it is never passed in and is set
         * afterwards; it starts at 0 although it is nullable.
         */
        var resourceId: Long? = 0
}
