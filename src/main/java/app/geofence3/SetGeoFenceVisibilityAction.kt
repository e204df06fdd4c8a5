/*
 * Converts a received geofence domain entity with toGeoFence and marks its visibility on the view
 * using the fixed isVisible value.
 */
package app.geofence3

import app.model.toGeoFence
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity

internal class SetGeoFenceVisibilityAction(
    private val presenter: GeoFenceDetailsPresenter,
    private val isVisible: Boolean
) : (GeoFenceDomainEntity) -> Unit {

    override fun invoke(geoFence: GeoFenceDomainEntity) {
        presenter.withView { it.setGeoFenceVisible(geoFence.toGeoFence(), isVisible) }
    }
}
