/*
 * Presenter contract for a GeofenceView, combining analytics tracking with selecting, clearing and
 * deleting NotificationTemplate2 entries.
 */
package app.geofence.view

import app.appupdate.AnalyticsTracker
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface GeofenceListView : AnalyticsTracker, MvpPresenter<GeofenceView> {

    fun setGeofenceSelected(geofence: NotificationTemplate2, selected: Boolean)

    fun clearSelection()

    fun deleteTemplates(templates: List<NotificationTemplate2>)
}
