package geofences

import app.appupdate.AnalyticsTracker
import qk.c_2

interface GeoFencesContract : c_2<GeoFencesView>, AnalyticsTracker {

    fun setZoneVisibility(showZones: Boolean)

    fun observeTabCounts()

    fun setGeoFencesEnabled(enabled: Boolean)
}
