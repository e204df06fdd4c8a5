package com.jalberix.bravaro.data.model

internal data class ParameterData(
    val name: String,
    val value: String,
    val time: Long
)
