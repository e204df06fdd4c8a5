/*
 * Gson model of a notification template, read from and written to JSON under short keys, with a
 * companion factory that builds a placeholder instance for a given id.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class NotificationTemplate(
		@SerializedName("id") val id: Long,
		@SerializedName("n") val name: String?,
		@SerializedName("txt") val text: String?,
		@SerializedName("ta") var activationTime: Int?,
		@SerializedName("td") var deactivationTime: Int?,
		@SerializedName("ma") var maxAlarmCount: Int?,
		@SerializedName("mmtd") var maxTimeBetween: Int?,
		@SerializedName("cdt") var timeOfAlarm: Int?,
		@SerializedName("mast") var minDurationAlertState: Int?,
		@SerializedName("mpst") var minDurationPreviousState: Int?,
		@SerializedName("cp") var periodOfControl: Int?,
		@SerializedName("fl") var flags: Int,
		@SerializedName("tz") var timezone: Int,
		@SerializedName("la") var language: String?,
		@SerializedName("un") var itemsIds: Array<Long>,
		@SerializedName("act") var actions: JsonArray,
		@SerializedName("trg") var controlType: String,
		@SerializedName("ac") var alarmCount: Int,
		@SerializedName("trg_p") var controlParameters: JsonObject?
) {
	/**
	 * This is not a constructor parameter and has no explicit key, so Gson maps it by its own
	 * property name.
	 */
	var resourceId: Long? = 0L

	companion object {
		/**
		 * Fills every field with zero, empty strings or empty collections, so even the nullable
		 * ones start out non-null.
		 */
		fun createEmpty(id: Long) = NotificationTemplate(
				id, "", "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", arrayOf(),
				JsonArray(), "", 0, JsonObject()
		)
	}
}
