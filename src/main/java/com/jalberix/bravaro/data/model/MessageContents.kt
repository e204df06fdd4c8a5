package com.jalberix.bravaro.data.model

import com.google.gson.annotations.SerializedName

internal class MessageContents(
        @SerializedName("body")
        var body: String? = null
)
