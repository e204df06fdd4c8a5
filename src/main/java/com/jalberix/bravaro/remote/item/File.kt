/*
 * File metadata; only name has a short JSON key, "n".
 */
package com.jalberix.bravaro.remote.item

import com.google.gson.annotations.SerializedName

data class File(
        @SerializedName("n")
        var name: String? = null,
        var creationTime: Long? = null,
        var lastModificationTime: Long? = null
)
