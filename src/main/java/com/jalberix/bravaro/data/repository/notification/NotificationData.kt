/*
 * Holds a notification's settings: its text, timing and count limits, flags, timezone, the item
 * ids it covers, and its actions and control parameters kept as raw Gson JSON.
 */
package com.jalberix.bravaro.data.repository.notification

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Timing and count properties default to 0 and the JSON limits to null, so callers only have to
 * pass id, name, text, item ids, actions, control type and resource id.
 */
class NotificationData(
    val id: Long,
    var name: String?,
    val text: String?,
    var activationTime: Int? = 0,
    var deactivationTime: Int? = 0,
    var maxAlarmCount: Int? = 0,
    var maxTimeBetween: Int? = 0,
    var timeOfAlarm: Int? = 0,
    var minDurationAlertState: Int? = 0,
    var minDurationPreviousState: Int? = 0,
    var periodOfControl: Int? = 0,
    var flags: Int = 0,
    var timezone: Int = 0,
    var language: String? = null,
    var itemsIds: List<Long>,
    var actions: JsonArray,
    var controlType: String,
    var resourceId: Long,
    var alarmCount: Int = 0,
    var controlParameters: JsonObject? = null,
    var maxAlarmCountInterval: JsonObject? = null,
    var timeLimitation: JsonObject? = null
    )
