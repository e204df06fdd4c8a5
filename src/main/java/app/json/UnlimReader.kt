/*
 * Reads a JSON element as a boolean, as done for "unlim".
 */
package app.json

import com.google.gson.JsonElement

internal object UnlimReader : (JsonElement) -> Boolean {
    override fun invoke(it: JsonElement) = it.asBoolean
}
