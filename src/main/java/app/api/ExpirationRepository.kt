/*
 * Returns expiration info, passing the force flag to each lookup.
 */
package app.api

import com.jalberix.bravaro.domain.entities.ExpirationInfo

interface ExpirationRepository {
    fun getExpirationTime(force: Boolean): ExpirationInfo
}
