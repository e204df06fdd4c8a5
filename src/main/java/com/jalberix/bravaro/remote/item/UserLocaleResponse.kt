package com.jalberix.bravaro.remote.item

import serialization.JsonKey

class UserLocaleResponse(
        @JsonKey("fd") val dateTimeFormate: String,
        @JsonKey("wd") val firstWeekDay: Int)
