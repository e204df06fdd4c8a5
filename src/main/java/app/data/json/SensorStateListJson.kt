/*
 * Converts lists of SensorState to and from JSON with Gson, using a TypeToken so each array
 * element parses as SensorState.
 */
package app.data.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.data.model.item.SensorState

object SensorStateListJson {

    @JvmStatic
    fun toJson(list: List<SensorState>?): String = Gson().toJson(list)

    @JvmStatic
    fun fromJson(s: String?): List<SensorState>? {
        val type = object : TypeToken<List<SensorState>>() {}.type
        return Gson().fromJson(s, type)
    }
}
