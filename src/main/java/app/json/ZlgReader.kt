/*
 * Reads a JSON element as a String; parseProperty uses it for "zlg".
 */
package app.json

import com.google.gson.JsonElement

internal object ZlgReader : (JsonElement) -> String {
    override fun invoke(element: JsonElement) = element.asString
}
