package com.jalberix.bravaro.remote.item

import serialization.JsonKey

data class File(
        @JsonKey("n")
        var name: String? = null,
        var creationTime: Long? = null,
        var lastModificationTime: Long? = null
)
