/*
 * Reads a JSON element as a String; parseProperty uses it for "znsn".
 */
package app.json

import com.google.gson.JsonElement

internal object ZnsnReader : (JsonElement) -> String {
    override fun invoke(element: JsonElement) = element.asString
}
