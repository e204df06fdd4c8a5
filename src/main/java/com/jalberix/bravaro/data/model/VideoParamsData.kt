package com.jalberix.bravaro.data.model

// Data class for video information.
data class VideoParamsData(
    val statusFlags: Int
)
