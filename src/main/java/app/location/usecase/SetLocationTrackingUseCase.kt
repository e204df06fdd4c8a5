/*
 * Starts or stops tracking on the provider according to a flag set beforehand.
 */
package app.location.usecase

import app.api.LocationProvider
import app.core.Either
import app.core.UseCase
import app.core.asRight

class SetLocationTrackingUseCase(
    private val locationRepository: LocationProvider
) : UseCase<Unit>() {

    private var enabled: Boolean? = null

    /**
     * Returns this use case for chaining; the flag persists across runs.
     */
    fun setEnabled(value: Boolean) = also {
        this.enabled = value
    }

    override suspend fun run(): Either<Nothing, Unit> {
        // setEnabled must precede run, since a still-null flag throws here.
        if (enabled!!) {
            locationRepository.startTracking()
        } else {
            locationRepository.stopTracking()
        }
        return Unit.asRight()
    }
}
