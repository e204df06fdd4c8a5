/*
 * Packs the user id and the old and new passwords into one JSON object and sends it through
 * UserApiImpl to the configured base URL. The returned Result is unwrapped, and the caller gets no
 * value back.
 */
package app.password

import app.network.UrlHelper
import com.google.gson.JsonObject
import remote.client.ResponseHandler

class UserRemoteRepository(
    private val userApi: UserApiImpl,
    private val urlHelper: UrlHelper
) : ResponseHandler(), UserRemoteSource {

    override fun updatePassword(userId: Long, oldPass: String, newPass: String, accessToken: String) {
        val paramsJson = JsonObject()
        paramsJson.addProperty("userId", userId)
        paramsJson.addProperty("oldPassword", oldPass)
        paramsJson.addProperty("newPassword", newPass)
        userApi.updatePassword(urlHelper.getBaseUrl(), paramsJson.toString(), accessToken).unwrap()
    }
}
