/*
 * Deserializes the user locale response with the inherited Gson instance once the error check
 * passes; a JSON null input yields a bare Error instead.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.remote.item.UserLocaleResponse
import com.jalberix.bravaro.remote.model.Error
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.Result

class UserLocaleParser(gson: Gson) : BaseResultParser<UserLocaleResponse>(gson) {
    /**
     * This named TypeToken subclass captures the UserLocaleResponse type for Gson.
     */
    private class UserLocaleResponseToken : TypeToken<UserLocaleResponse>()

    override fun parse(json: JsonElement?): Result<UserLocaleResponse> {
        val parsedError = ErrorParser.parseError(json)
        if (parsedError != null) {
            return Result(parsedError)
        }
        /**
         * json is non-null here only because ErrorParser has already examined it.
         */
        if (!json!!.isJsonNull) {
            val response = gson.fromJson(json, UserLocaleResponseToken().type) as UserLocaleResponse
            return Result(response)
        } else {
            return Result(Error())
        }
    }
}
