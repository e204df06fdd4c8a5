package app.password

import app.errors.ApiException

interface UserRemoteSource {
    @Throws(ApiException::class)
    fun updatePassword(userId: Long, oldPass: String, newPass: String, accessToken: String)
}
