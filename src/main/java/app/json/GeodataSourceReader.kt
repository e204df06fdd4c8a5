/*
 * Reads a JSON element as a String; parseProperty uses it for "geodata_source".
 */
package app.json

import com.google.gson.JsonElement

internal object GeodataSourceReader : (JsonElement) -> String {
    override fun invoke(element: JsonElement) = element.asString
}
