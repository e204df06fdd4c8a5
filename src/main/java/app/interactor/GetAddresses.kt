/*
 * Looks up addresses for a position and returns them as a one-item flow. invoke wraps
 * getAddressesFor in a cold flow that runs on Dispatchers.IO when it is collected, and each
 * collection repeats the lookup.
 */
package app.interactor

import app.api.GeocodingService
import app.core.Either
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.Position
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GetAddresses(
    private val gisRepository: GeocodingService
) : UseCase<List<Address>>() {
    public operator fun invoke(position: Position): Flow<Either<PasswordChangeResult, List<Address>>> {
        return flow {
            emit(getAddressesFor(position))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * A null or empty result becomes Left(RateLimited). Any Exception thrown by the lookup prints
     * its stack trace and becomes Left(Offline), so the lookup never fails the flow.
     */
    private fun getAddressesFor(position: Position): Either<PasswordChangeResult, List<Address>> {
        return try {
            val addresses = gisRepository.getAddressesForPosition(position)
            if (addresses.isNullOrEmpty()) {
                asLeft(PasswordChangeResult.RateLimited)
            } else {
                asRight(addresses)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            asLeft(PasswordChangeResult.Offline)
        }
    }
}
