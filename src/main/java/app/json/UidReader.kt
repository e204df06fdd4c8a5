/*
 * Reads the uid value of an item as a String.
 */
package app.json

import com.google.gson.JsonElement

internal object UidReader : (JsonElement) -> String {
    override fun invoke(it: JsonElement): String = it.asString
}
