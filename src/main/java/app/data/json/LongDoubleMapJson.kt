/*
 * Converts Map<Long, Double> to and from Gson JSON; a null map gives null, and null or empty text
 * gives an empty map.
 */
package app.data.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JSON converters for Map<Long, Double> with null-safe deserialization.
 */
object LongDoubleMapJson {

    @JvmStatic
    fun toJson(map: Map<Long, Double>?): String? {
        return if (map != null) Gson().toJson(map) else null
    }

    @JvmStatic
    fun fromJson(ids: String?): Map<Long, Double> {
        if (ids.isNullOrEmpty()) return emptyMap()
        // The TypeToken keeps the generic types so keys parse back as Long.
        val type = object : TypeToken<Map<Long, Double>>() {}.type
        return Gson().fromJson(ids, type)
    }
}
