/*
 * Builds a Features from a response object: "unlim" is read as a boolean and "svcs" as a
 * string-to-integer map. Each field is set to null when its key is missing or holds JSON null.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.bravaro.remote.model.Features
import com.google.gson.reflect.TypeToken

/**
 * Parses [Features] from [jo]
 */
fun parseFeatures(gson: Gson, jo: JsonObject): Features {
    return Features().also { features ->
        features.isUnlim = jo.mapIfPresent("unlim", UnlimReader)

        // list of allowed services
        val type = object : TypeToken<HashMap<String, Int>>() {}.type
        features.allowedServices = jo.mapIfPresent("svcs") { gson.fromJson(it, type) }
    }
}
