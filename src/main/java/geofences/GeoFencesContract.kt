/*
 * Presenter contract for the geofence screen, adding zone visibility, stored-tab lookup and an
 * enabled setting to analytics tracking.
 */
package geofences

import app.appupdate.AnalyticsTracker
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface GeoFencesContract : MvpPresenter<GeoFencesView>, AnalyticsTracker {

    fun setZoneVisibility(showZones: Boolean)

    fun observeTabCounts()

    fun setGeoFencesEnabled(enabled: Boolean)
}
