/*
 * Reads the bact value of an item as a Long resource id.
 */
package app.json

import com.google.gson.JsonElement

internal object ResourceIdReader : (JsonElement) -> Long {
    override fun invoke(it: JsonElement): Long = it.asLong
}
