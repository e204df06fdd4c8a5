/*
 * Reads the cls value of an item as an Int for Item.cls.
 */
package app.json

import com.google.gson.JsonElement

internal object ClassReader : (JsonElement) -> Int {
    override fun invoke(it: JsonElement): Int = it.asInt
}
