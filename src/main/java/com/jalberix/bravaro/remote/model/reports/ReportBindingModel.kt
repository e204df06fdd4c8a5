/*
 * Lists the IDs a report is bound to (units, unit groups, units by group binding, geofences and
 * geofence groups) under their JSON keys.
 */
package com.jalberix.bravaro.remote.model.reports

import com.google.gson.annotations.SerializedName

/**
 * Unit and group lists hold Long IDs, both geofence lists hold Strings, and every list may be
 * null.
 */
class ReportBindingModel(

        @SerializedName("avl_unit")
        var unitBindings: List<Long>?,

        @SerializedName("avl_unit_group")
        var groupBindings: List<Long>?,

        @SerializedName("bindGr")
        var unitsByGroupBinding: List<Long>?,

        @SerializedName("avl_geozone")
        var geoFencesBinding: List<String>?,

        @SerializedName("avl_geozones_group")
        var geoFencesGroupBinding: List<String>?
)
