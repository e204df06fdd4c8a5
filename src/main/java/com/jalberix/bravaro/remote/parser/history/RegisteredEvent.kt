package com.jalberix.bravaro.remote.parser.history

import com.google.gson.annotations.SerializedName

/**
 * An event registered in a unit's history (a message of type "evt"): its time [t] (seconds), position [y], [x],
 * its text [et] and its parameters [p] (the trigger that registered it).
 */
data class RegisteredEvent(
    @SerializedName("t") val t: Long?,
    @SerializedName("y") val y: Double?,
    @SerializedName("x") val x: Double?,
    @SerializedName("et") val et: String?,
    @SerializedName("p") val p: Params?
) {
    data class Params(
        @SerializedName("trigger_type") val avlTriggerType: String?
    )
}
