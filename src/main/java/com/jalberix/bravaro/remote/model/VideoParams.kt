/*
 * Wraps the status_flags integer from JSON, which stays null when the key is absent.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

data class VideoParams (

        @SerializedName("status_flags")
        var statusFlags: Int? = null

)
