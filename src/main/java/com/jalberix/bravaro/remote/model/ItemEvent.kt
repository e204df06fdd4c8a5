/*
 * Gson maps the short JSON keys i, t and d onto itemId, type and data. The payload stays an
 * unparsed JsonElement and may be null.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ItemEvent(
    @SerializedName("i")
    val itemId: Long,
    @SerializedName("t")
    val type: String,
    @SerializedName("d")
    val data: JsonElement?
)
