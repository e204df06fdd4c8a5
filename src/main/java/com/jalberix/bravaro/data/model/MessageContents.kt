/*
 * Gson model whose JSON "body" field fills body, which stays null when the field is absent.
 */
package com.jalberix.bravaro.data.model

import com.google.gson.annotations.SerializedName

class MessageContents(
        @SerializedName("body")
        var body: String? = null
)
