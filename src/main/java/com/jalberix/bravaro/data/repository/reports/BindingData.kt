/*
 * Holds binding lists: three nullable Long lists, plus two reassignable String lists for geofences
 * and geofence groups.
 */
package com.jalberix.bravaro.data.repository.reports

class BindingData(
    val unitBindings: List<Long>?,
    val groupBindings: List<Long>?,
    val unitsByGroupBindings: List<Long>?,
    var geoFencesBinding: List<String>?,
    var geoFencesGroupBinding: List<String>?

)
