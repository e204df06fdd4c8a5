package app.expiration

import com.jalberix.bravaro.data.repository.expiration.ExpirationData

/**
 * The account's expiration data as the server reports it (core/get_account_data); the DI graph hands
 * account.expiration.ExpirationRepository on under this name.
 */
interface ExpirationRemoteSource {
    fun fetchExpiration(sid: String): ExpirationData
}
