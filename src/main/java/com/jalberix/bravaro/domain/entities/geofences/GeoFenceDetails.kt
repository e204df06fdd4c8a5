/*
 * Mutable geofence record keyed by resource and geofence ids, with nullable measurements and zoom
 * bounds. Only constructor fields count toward equality, while type, flags, points and icon are
 * set later.
 */
package com.jalberix.bravaro.domain.entities.geofences

data class GeoFenceDetails(
                           val resourceId:Long,
                           val geoFenceId:Long,
                           var name:String,
                           var color:Int?,
                           var area:Double?,
                           var minVisibleZoom:Int?,
                           var maxVisibleZoom:Int?,
                           var perimeter:Double?,
                           var description:String="",
                           var groupsForThisGeofence: List<GeoFencesGroup>?=null) {

    /**
     * Body fields are left out of equals, hashCode, toString and copy, so a copy gets these
     * defaults back.
     */
    var type: Int? =null

    var flags:Int? =null

    var wParam:Long? =null

    var measure:Int =0

    var points:List<GeoFencePoint> = emptyList()

    var icon:String=""
}
