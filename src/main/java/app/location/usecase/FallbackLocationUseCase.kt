/*
 * Returns the provider's stored last user location without requesting a new fix.
 */
package app.location.usecase

import app.api.LocationProvider
import app.core.Either
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.Location

class FallbackLocationUseCase(
    private val locationRepository: LocationProvider
) : UseCase<Location>() {

    /**
     * A null lastUserLocation becomes the Left value Offline; any non-null location is wrapped as
     * Right.
     */
    override suspend fun run(): Either<PasswordChangeResult, Location> =
        locationRepository.lastUserLocation
            ?.asRight()
            ?: PasswordChangeResult.Offline.asLeft()
}
