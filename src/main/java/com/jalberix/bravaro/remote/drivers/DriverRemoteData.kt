package com.jalberix.bravaro.remote.drivers

import serialization.JsonKey

data class DriverRemoteData(
    @JsonKey("id") val id: Long,
    @JsonKey("n") val name: String,
    @JsonKey("p") val phone: String,
    @JsonKey("bu") val boundUnitId: Long,
    var resourceId: Long = 0.toLong()
) {
    companion object {

        fun createEmpty(id: Long) = DriverRemoteData(
            id = id,
            name = "",
            phone = "",
            boundUnitId = 0.toLong()
        )
    }
}
