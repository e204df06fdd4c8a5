/*
 * Lists what a geofence screen can display: groups, details, a geofence, failures, addresses,
 * checked or visible states, and a count.
 */
package app.geofence3

import app.appupdate.BaseView
import app.model.GeoFenceWithVisibleState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

interface GeoFenceView:BaseView {

    fun showGroups(groups:List<GeoFencesGroup>)
    fun showDetails(item: GeoFenceWithVisibleState)
    fun showGeoFence(geoFence:GeoFenceDetails)
    /**
     * Callers that pass no flag report false.
     */
    fun onFailure(flag:Boolean = false)

    fun setGeoFenceChecked(geoFence: GeoFenceWithVisibleState, isChecked:Boolean)
    fun setGeoFenceVisible(geoFence: GeoFenceWithVisibleState, isPointVisible:Boolean)
    fun setAddress(address:String)
    fun showError()
    fun showCount(size:Int)
}
