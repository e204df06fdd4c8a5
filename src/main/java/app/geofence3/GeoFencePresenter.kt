/*
 * Updates or creates a geofence description through two use cases. Each call configures the use
 * case, runs it, and folds the result: a failure shows an error on the view, and a success shows a
 * success message.
 */
package app.geofence3

import app.geofence.usecase.GeoFenceDescriptionUpdater
import app.geofence.usecase.GeoFencesGroupDescriptionUpdater
import app.appupdate.BasePresenter

class GeoFencePresenter(
    private val updateGeoFenceDescription: GeoFenceDescriptionUpdater,
    private val updateGeoFencesGroupDescription: GeoFencesGroupDescriptionUpdater
) : BasePresenter<DescriptionView>(), DescriptionPresenter {

    override fun updateDescription(
        resourceId: Long,
        geofenceId: Long,
        currentDescription: String
    ) {
        // updateDescription runs the groups description updater, while createDescription runs the
        // geofence description updater.
        updateGeoFencesGroupDescription.configure(resourceId, geofenceId, currentDescription)
            .execute { result ->
                result.fold(
                    {
                        withView { it.showError() }
                    },
                    {
                        withView { it.showSuccess() }
                    }
                )
            }
    }

    override fun createDescription(
        resourceId: Long,
        geofenceId: Long,
        currentDescription: String
    ) {
        updateGeoFenceDescription.configure(resourceId, geofenceId, currentDescription)
            .execute { result ->
                result.fold(
                    {
                        withView { it.showError() }
                    },
                    {
                        withView { it.showSuccess() }
                    }
                )
            }
    }
}
