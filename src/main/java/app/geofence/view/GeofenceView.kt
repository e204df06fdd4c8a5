/*
 * View contract a presenter drives: it renders geofences with their groups or a template list, and
 * toggles edit mode.
 */
package app.geofence.view

import app.appupdate.BaseView
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

interface GeofenceView : BaseView {

    fun showGeofencesAndGroups(
        geofences: List<GeoFenceDomainEntity>,
        groups: List<GeoFencesGroup>
    )

    fun showGeofenceList(geofences: List<NotificationTemplate2>)

    fun setEditable(editable: Boolean)

    /**
     * Marks an entry by its Long id, whereas the presenter's selection methods take
     * NotificationTemplate2 objects.
     */
    fun setGeofenceChecked(geofenceId: Long, checked: Boolean)
}
