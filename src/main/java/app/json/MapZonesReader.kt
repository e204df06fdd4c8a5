/*
 * Reads a JSON element as a String; parseProperty uses it for "znsvlist".
 */
package app.json

import com.google.gson.JsonElement

internal object MapZonesReader : (JsonElement) -> String {
    override fun invoke(element: JsonElement) = element.asString
}
