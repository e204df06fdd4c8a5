/*
 * Reads the fl value of an item as an Int for Item.fl.
 */
package app.json

import com.google.gson.JsonElement

internal object FlReader : (JsonElement) -> Int {
    override fun invoke(it: JsonElement): Int = it.asInt
}
