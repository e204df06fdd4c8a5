/*
 * Declares a single lookup that turns positions into address records, given the user, provider and
 * both sids.
 */
package app.gis

import com.jalberix.bravaro.data.model.AddressData
import com.jalberix.bravaro.data.model.PositionData

/**
 * Addresses of positions, from the server's geocoding service.
 */
interface GapDataSource {
    /**
     * GisRepository calls this with one position and null flags, cityRadius and distFromUnit, and
     * uses only the first result.
     */
    fun resolveAddresses(
        uid: String,
        list: List<PositionData>,
        flags: Int?,
        cityRadius: Double?,
        distFromUnit: Double?,
        provider: String,
        gisSid: String,
        sid: String
    ): List<AddressData>
}
