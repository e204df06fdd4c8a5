/*
 * Reads the ph2 value of an item as the second phone number string.
 */
package app.json

import com.google.gson.JsonElement

internal object SecondPhoneReader : (JsonElement) -> String {
    override fun invoke(it: JsonElement): String = it.asString
}
