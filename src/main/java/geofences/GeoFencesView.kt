/*
 * Screen-level view the geofence presenter drives: reloading, zone display and redraw, access
 * updates and tab selection.
 */
package geofences

import app.appupdate.BaseView

interface GeoFencesView : BaseView {
    fun reloadGeoFences()
    fun showZones()
    fun updateAccess(access: kotlin.collections.Map<kotlin.Long, kotlin.Boolean>)
    fun selectTab(tab: kotlin.Int)
    fun redrawZones()
}
