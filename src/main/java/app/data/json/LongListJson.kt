/*
 * Converts a List<Long> to and from a JSON array string with Gson.
 */
package app.data.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object LongListJson {

    @JvmStatic
    fun toJson(ids: List<Long>): String = Gson().toJson(ids)

    @JvmStatic
    fun fromJson(ids: String): List<Long> {
        // Captures List<Long> so elements parse as Long.
        val type = object : TypeToken<List<Long>>() {}.type
        return Gson().fromJson(ids, type)
    }
}
