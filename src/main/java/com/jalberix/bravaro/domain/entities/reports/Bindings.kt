/*
 * Holds nullable binding lists: Long values for units, groups and units by group, and String
 * values for geofences and geofence groups.
 */
package com.jalberix.bravaro.domain.entities.reports

data class Bindings(
    var unitBindings: List<Long>?,
    var groupBindings: List<Long>?,
    var unitsByGroupBindings: List<Long>?,
    var geoFencesBinding: List<String>?,
    var geoFencesGroupBinding: List<String>?
)
