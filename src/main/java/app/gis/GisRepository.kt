/*
 * Answers address lookups from the local store first. Only on a miss does it ask the geocoding
 * source for one position, with the session's user, provider and sids. A found address is saved
 * and ADDRESS_UPDATE is announced, so the next lookup can find it locally.
 */
package app.gis

import app.api.GeocodingService
import app.event.EventListener
import app.event.EventType
import app.session2.SessionContract
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.Position
import gis.GisLocalSource

/**
 * Addresses of positions: from the addresses already looked up, else from the server's geocoding service
 * (gis_geocode) in the current session; each address looked up is kept.
 */
class GisRepository(
    private val gisLocal: GisLocalSource,
    private val gap: GapDataSource,
    private val session: SessionContract,
    private val eventObservable: EventListener
) : GeocodingService {

    override fun getAddressesForLatLng(latitude: Double, longitude: Double): String? =
        gisLocal.findAddress(latitude, longitude) ?: resolve(latitude, longitude)

    /**
     * Wraps the single address name, or gives an empty list when none is found.
     */
    override fun getAddressesForPosition(point: Position): List<Address> =
        listOfNotNull(getAddressesForLatLng(point.latitude, point.longitude)?.let { Address(it, null) })

    private fun resolve(latitude: Double, longitude: Double): String? {
        // Carries the coordinates; every other field is zero or null.
        val position = PositionData(latitude, longitude, 0.0, 0, 0, 0, 0L, null)
        val address = gap.resolveAddresses(
            session.userId(),
            listOf(position),
            null,
            null,
            null,
            session.geoDataSource,
            session.gisSid,
            session.sid
        ).firstOrNull() ?: return null
        // An empty name counts as no address and is not saved, so the point is looked up again on
        // the next call.
        if (address.name.isEmpty()) return null
        gisLocal.saveAddress(address)
        eventObservable.notify(EventType.ADDRESS_UPDATE)
        return address.name
    }
}
