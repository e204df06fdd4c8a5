/*
 * Gson model of user settings read from JSON, where most fields are nullable Ints or Strings.
 * Because the class has a no-argument constructor, Gson keeps the declared defaults, so any field
 * whose key is absent stays null.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.UserNotificationModel
import com.jalberix.bravaro.data.model.VideoTimelineModel

class Property {
    @SerializedName("m_ge")
    var geofences: Int? = null
    @SerializedName("m_gia")
    var geofenceInsteadAddress: Int? = null
    @SerializedName("m_dn")
    var driverNames: Int? = null
    @SerializedName("m_un")
    var unitNames: Int? = null
    @SerializedName("m_gu")
    var groupUnits: Int? = null
    @SerializedName("m_mm")
    var monitoringMode: Int? = null
    /**
     * Unlike its neighbours, this field is non-null and defaults to NOT_SET, so code reading it
     * needs no null check when the key m_mm2 is missing.
     */
    @SerializedName("m_mm2")
    var newMonitoringMode: MonitoringMode = MonitoringMode.NOT_SET

    @SerializedName("m_rt")
    var ringtoneId: Int? = null
    @SerializedName("m_ui")
    var unitIcons: Int? = null
    @SerializedName("m_mp")
    var mapProperties: Int? = null
    @SerializedName("m_ml")
    var mapLayer: Int? = null
    @SerializedName("m_mt")
    var trafficLayer: Int? = null
    @SerializedName("m_ms")
    var mapSettings: Int? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("usnfu")
    var userNotifications: List<UserNotificationModel>? = null
    @SerializedName("mu_move_durr")
    var moveDuration: Long? = null
    @SerializedName("mu_gprs_durr")
    var gprsDuration: Long? = null
    @SerializedName("tz")
    var timeZone: Int? = null
    @SerializedName("us_addr_fmt")
    var addressFormat: String? = null
    @SerializedName("zlst")
    var mapZonesOld: String? = null
    @SerializedName("zlg")
    var zlg: String? = null
    @SerializedName("znsvlist")
    var mapZones: String? = null
    @SerializedName("znsn")
    var znsn: String? = null
    @SerializedName("muf")
    var showDirection: Int? = null

    @SerializedName("img_rot")
    var imageRotation: Int? = null

    @SerializedName("geodata_source")
    var geoDataSource: String? = null
    @SerializedName("video_timeline")
    var videoTimeline: VideoTimelineModel? = null

    /**
     * The six fields from here on have no explicit key, so Gson reads and writes them under their
     * own property names. The group maps go from a Long key to a list of Long ids.
     */
    var mobileMonitoringUnitIds: List<Long>? = null
    var mobileMonitoringUnitsCreatedIds: List<Long>? = null
    var mobileMonitoringGroupIds: Map<Long, List<Long>>? = null

    var hostingMonitoringUnitIds: List<Long>? = null
    var hostingMonitoringUnitsCreatedIds: List<Long>? = null
    var hostingMonitoringGroupIds: Map<Long, List<Long>>? = null
}
