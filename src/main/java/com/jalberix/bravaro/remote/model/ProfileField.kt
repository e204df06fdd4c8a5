/*
 * Gson model with an id, a name read from key n and a value from key v, all nullable.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

class ProfileField {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("n")
    var name: String? = null

    @SerializedName("v")
    var value: String? = null
}
