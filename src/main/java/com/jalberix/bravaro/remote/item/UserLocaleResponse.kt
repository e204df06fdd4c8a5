/*
 * Holds the user's date format ("fd") and first week day ("wd").
 */
package com.jalberix.bravaro.remote.item

import com.google.gson.annotations.SerializedName

class UserLocaleResponse(
        @SerializedName("fd") val dateTimeFormate: String,
        @SerializedName("wd") val firstWeekDay: Int)
