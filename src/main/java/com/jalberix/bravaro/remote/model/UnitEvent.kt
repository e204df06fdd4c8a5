/*
 * Holds one unit event or sensor entry read from JSON by Gson, with every field optional and null
 * by default.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName use their property names as JSON keys.
 */
data class UnitEvent(
        @SerializedName("from")
        val from: Point? = null,

        @SerializedName("to")
        val to: Point? = null,

        @SerializedName("state")
        val state: Int? = null,

        val name: String? = null,

        val id: String? = null,

        val value: String? = null,

        @SerializedName("type")
        val type: Int? = null
)
