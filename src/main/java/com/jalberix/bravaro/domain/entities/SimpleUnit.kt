package com.jalberix.bravaro.domain.entities

import app.core.Named

/**
 * Represents simple unit domain entity
 */
data class SimpleUnit(
    val id: Long,
    override val name: String,
    val iconUrl: String?
) : Named()
