/*
 * Captures Map<String, JsonElement> as a reflective type for Gson to decode item event data.
 */
package app.remote.parse

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class ItemEventMapTypeToken : TypeToken<Map<String, JsonElement>>()
