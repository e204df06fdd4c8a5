/*
 * Reads the cnkb GPRS counter of an item as a Long.
 */
package app.json

import com.google.gson.JsonElement

internal object GprsCounterReader : (JsonElement) -> Long {
    override fun invoke(it: JsonElement): Long = it.asLong
}
