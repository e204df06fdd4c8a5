/*
 * Reads a JSON element as a Long; parseProperty uses it for "mu_gprs_durr".
 */
package app.json

import com.google.gson.JsonElement

internal object GprsDurationReader : (JsonElement) -> Long {
    override fun invoke(element: JsonElement) = element.asLong
}
