package app.geofence3

import qk.c_2

interface DescriptionPresenter : c_2<DescriptionView> {

    fun updateDescription(resourceId: Long, geoFenceId: Long, description: String)

    fun createDescription(resourceId: Long, geoFenceId: Long, description: String)
}
