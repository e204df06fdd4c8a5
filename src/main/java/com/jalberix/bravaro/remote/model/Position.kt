/*
 * Gson model of a position fix: JSON key y feeds latitude and x feeds longitude, and only time and
 * flag are mutable and may be null.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

data class Position(@SerializedName("y") val latitude: Double,
					@SerializedName("x") val longitude: Double,
					@SerializedName("z") val altitude: Double,
					@SerializedName("s") val speed: Int,
					@SerializedName("c") val course: Int,
					@SerializedName("sc") val satellitesCount: Int,
					@SerializedName("t") var time: Long?,
					@SerializedName("f") var flag: Long?)
