/*
 * Remote command description parsed by Gson from JSON with one-letter keys.
 */
package com.jalberix.bravaro.remote.commands

import com.google.gson.annotations.SerializedName

/**
 * Gson maps keys n, c, p, a and t onto these properties.
 */
class Command (
        @SerializedName("n")
        val name: String,
        @SerializedName("c")
        val commandType: String,
        @SerializedName("p")
        val params: String,
        @SerializedName("a")
        val accessLevel: Long,
        @SerializedName("t")
        val linkType: String
)
