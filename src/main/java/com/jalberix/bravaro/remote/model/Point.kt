/*
 * Gson model of an x/y point with a timestamp, keyed by one-letter names.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

data class Point(@SerializedName("t") val time: Long,
				 @SerializedName("x") val x: Double,
				 @SerializedName("y") val y: Double)
