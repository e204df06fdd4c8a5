package app.notification.paraminmessage

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object ParamInMessageParameterCodec {

/**
 * Merges the edited fields into the previous JSON and returns it as a string. Empty, null or a
 * literal "null" starts from an empty object.
 */
fun buildParamJson(
    oldControlParameters: String?,
    triggerInRange: Boolean,
    selectedParameter: String,
    lowLimit: String,
    highLimit: String
): String {
    // We don't overwrite the whole param json but only edit fields relevant to the current edit mode
    // to preserve additional parameters that we are not aware of.
    val paramJson: JsonObject = if (oldControlParameters.isNullOrEmpty() || oldControlParameters == "null") {
        JsonObject()
    } else {
        // Throws if the old text is malformed or is not a JSON object.
        JsonParser.parseString(oldControlParameters).asJsonObject
    }

    if (paramJson.has("lower_bound")) {
        paramJson.remove("lower_bound")
    }
    // Bounds are written as the strings given, not as numbers.
    paramJson.addProperty("lower_bound", lowLimit)

    if (paramJson.has("upper_bound")) {
        paramJson.remove("upper_bound")
    }
    paramJson.addProperty("upper_bound", highLimit)

    // "kind" and "text_mask" get defaults only when absent, so existing values survive.
    if (!paramJson.has("kind")) {
        paramJson.addProperty("kind", 0)
    }

    if (paramJson.has("type")) {
        paramJson.remove("type")
    }
    // In param json 0 mean "a param in range" and 1 mean "a param out of range"
    paramJson.addProperty("type", if (triggerInRange) 0 else 1)

    if (!paramJson.has("text_mask")) {
        paramJson.addProperty("text_mask", "")
    }

    if (paramJson.has("param")) {
        paramJson.remove("param")
    }
    paramJson.addProperty("param", selectedParameter)

    return paramJson.toString()
}

/**
 * With no usable JSON, or when any of the bound or type keys is missing, the defaults are an
 * in-range trigger over 0.0 to 100.0.
 */
fun parseParamJson(jsonString: String?): ParamInMessageControlParameters {
    var triggerInRange = true
    var selectedParameter = ""
    var lowLimit = 0.0
    var highLimit = 100.0
    if (!jsonString.isNullOrEmpty() && jsonString != "null") {
        val paramJson: JsonObject = JsonParser.parseString(jsonString).asJsonObject
        if (paramJson.has("lower_bound") && paramJson.has("upper_bound") && paramJson.has("type")) {
            // A bound that is not numeric falls back to -1.0 here, or to 1.0 for the upper one.
            lowLimit = -1.0
            try {
                lowLimit = paramJson["lower_bound"].asString.toDouble()
            } catch (_: NumberFormatException) {
            }
            highLimit = 1.0
            try {
                highLimit = paramJson["upper_bound"].asString.toDouble()
            } catch (_: NumberFormatException) {
            }
            // In param json 0 mean "a param in range" and 1 mean "a param out of range"
            triggerInRange = paramJson["type"].asInt == 0
        }
        // "param" is read even when the bound or type keys are missing.
        if (paramJson.has("param")) {
            selectedParameter = paramJson["param"].asString
        }
    }

    return ParamInMessageControlParameters(
        triggerInRange = triggerInRange,
        selectedParameter = selectedParameter,
        lowLimit = lowLimit,
        highLimit = highLimit
    )
}
}
