/*
 * Declares the remote call that changes a user's password with an access token.
 */
package app.password

import app.common.ApiException2 as ApiException

interface UserRemoteSource {
    @Throws(ApiException::class)
    fun updatePassword(userId: Long, oldPass: String, newPass: String, accessToken: String)
}
