package domain

import com.jalberix.bravaro.data.repository.expiration.ExpirationData

/**
 * The account's expiration data as the server reports it.
 */
interface ExpirationSource {
    fun fetchExpiration(sid: String): ExpirationData
}
