/*
 * Reads the hw value of an item as a Long hardware number.
 */
package app.json

import com.google.gson.JsonElement

internal object HardwareReader : (JsonElement) -> Long {
    override fun invoke(it: JsonElement): Long = it.asLong
}
