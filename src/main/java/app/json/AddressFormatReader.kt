/*
 * Reads a JSON element as a String; parseProperty uses it for "us_addr_fmt".
 */
package app.json

import com.google.gson.JsonElement

internal object AddressFormatReader : (JsonElement) -> String {
    override fun invoke(element: JsonElement) = element.asString
}
