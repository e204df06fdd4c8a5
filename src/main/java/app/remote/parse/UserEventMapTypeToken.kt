/*
 * Captures Map<String, JsonElement> as a reflective type for Gson to decode user update objects.
 */
package app.remote.parse

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class UserEventMapTypeToken : TypeToken<Map<String, JsonElement>>()
