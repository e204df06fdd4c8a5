package com.jalberix.bravaro.domain.entities

class AppAccount(
    val name: String,
    val type: String,
    val sdkUrl: String? = null,
    val token: String? = null
)
