/*
 * Presenter contract for saving a description for a resource and geofence id pair, either as an
 * update or as a new entry.
 */
package app.geofence3

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface DescriptionPresenter : MvpPresenter<DescriptionView> {

    fun updateDescription(resourceId: Long, geoFenceId: Long, description: String)

    fun createDescription(resourceId: Long, geoFenceId: Long, description: String)
}
