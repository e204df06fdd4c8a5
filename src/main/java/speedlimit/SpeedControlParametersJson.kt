/*
 * Converts between a notification's parameters JSON string and SpeedControlParameters.
 * parseParameters reads the tolerance and the min/max range and falls back to defaults on missing
 * or unreadable values. buildParametersJson merges the chosen values into the existing JSON, keeps
 * unrelated keys, and returns the new string.
 */
package speedlimit

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import speedlimit.SpeedNotificationUiState.SpeedLimitType

/** Reads and writes the control parameters of a speed notification (JSON). */
object SpeedControlParametersJson {

fun parseParameters(parametersJson: String): SpeedControlParameters {
    // Input that cannot be parsed, or is not an object, becomes an empty object, so every field
    // below takes its default.
    val parameters = try {
        JsonParser.parseString(parametersJson).asJsonObject
    } catch (e: Exception) {
        JsonObject()
    }

    // The speeding_tolerance key feeds speedLimit; a missing key or a non-numeric value gives 10.
    val speedLimit = if (parameters.has("speeding_tolerance")) {
        try {
            parameters.getAsJsonPrimitive("speeding_tolerance").asInt
        } catch (e: NumberFormatException) {
            10
        }
    } else 10

    var lowerSpeedLimit = 0
    var upperSpeedLimit = 100

    // The range is read only when both keys exist; with just one present, the bounds stay at 0 and
    // 100. Each read fails on its own, so {"min_speed":"x","max_speed":80} gives 0 and 80.
    if (parameters.has("min_speed") && parameters.has("max_speed")) {
        try {
            lowerSpeedLimit = parameters.getAsJsonPrimitive("min_speed").asInt
        } catch (e: NumberFormatException) {
        }
        try {
            upperSpeedLimit = parameters.getAsJsonPrimitive("max_speed").asInt
        } catch (e: NumberFormatException) {
        }
    }

    return SpeedControlParameters(
        speedLimit = speedLimit,
        lowerSpeedLimit = lowerSpeedLimit,
        upperSpeedLimit = upperSpeedLimit,
    )
}

fun buildParametersJson(
    parametersJson: String?,
    speedLimitType: SpeedLimitType,
    speedingTolerance: Int,
    minSpeed: Int,
    maxSpeed: Int,
): String {
    // The literal string "null" is treated like no JSON and starts from an empty object.
    val parameters = if (parametersJson.isNullOrEmpty() || parametersJson == "null") {
        JsonObject()
    } else {
        JsonParser.parseString(parametersJson).asJsonObject
    }

    // Missing base keys get placeholder values; keys already present keep theirs.
    if (!parameters.has("sensor_type")) {
        parameters.addProperty("sensor_type", "")
    }
    if (!parameters.has("sensor_name_mask")) {
        parameters.addProperty("sensor_name_mask", "")
    }
    if (!parameters.has("lower_bound")) {
        parameters.addProperty("lower_bound", 0)
    }
    if (!parameters.has("upper_bound")) {
        parameters.addProperty("upper_bound", 0)
    }
    if (!parameters.has("driver")) {
        parameters.addProperty("driver", 0)
    }
    if (!parameters.has("merge")) {
        parameters.addProperty("merge", 0)
    }

    // All three speed keys are cleared first so only those of the chosen type remain; switching
    // from fixed to ROAD drops min_speed and max_speed.
    if (parameters.has("speeding_tolerance")) {
        parameters.remove("speeding_tolerance")
    }
    if (parameters.has("min_speed")) {
        parameters.remove("min_speed")
    }
    if (parameters.has("max_speed")) {
        parameters.remove("max_speed")
    }

    when (speedLimitType) {
        SpeedLimitType.ROAD -> {
            parameters.addProperty("speeding_tolerance", speedingTolerance)
        }
        else -> {
            parameters.addProperty("min_speed", minSpeed)
            parameters.addProperty("max_speed", maxSpeed)
        }
    }

    return parameters.toString()
}
}
