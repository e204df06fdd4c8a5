/*
 * Resolves a latitude and longitude to an address string through the geocoding service. Callers
 * set the coordinates before running it.
 */
package app.interactor

import app.api.GeocodingService
import app.core.Either
import password.PasswordChangeResult
import app.core.UseCase
import app.core.asLeft
import app.core.asRight

class GetLocationName(gisRepository: GeocodingService) : UseCase<String>() {

    private val gisRepository = gisRepository
    private var latitude: Double? = null
    private var longitude: Double? = null

    /**
     * Returns this so the call can be chained before running. The values stay set for later runs.
     */
    fun setCoordinates(latitude: Double, longitude: Double): GetLocationName {
        this.latitude = latitude
        this.longitude = longitude
        return this
    }

    /**
     * Without an earlier setCoordinates call, the !! throws. A null address is reported as
     * Left(RateLimited).
     */
    override suspend fun run(): Either<PasswordChangeResult, String> {
        val address = gisRepository.getAddressesForLatLng(latitude!!, longitude!!)

        return if (address != null) {
            asRight(address)
        } else {
            asLeft(PasswordChangeResult.RateLimited)
        }
    }
}
