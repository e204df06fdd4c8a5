/*
 * Converts one UnitPropertyData to and from JSON with Gson; the return type of fromJson is
 * inferred from the class passed.
 */
package app.data.json

import com.google.gson.Gson
import com.jalberix.bravaro.data.model.item.UnitPropertyData

object UnitPropertyJson {

    @JvmStatic
    fun fromJson(value: String) = Gson().fromJson(value, UnitPropertyData::class.java)

    @JvmStatic
    fun toJson(value: UnitPropertyData): String = Gson().toJson(value)
}
