package com.jalberix.bravaro.domain.entities

/**
 * Entity with unit icons.
 *
 * @property[host] current host
 * @property[sid] user's sid of current [host]
 * @property[icons] list of [UnitIconModel].
 */
data class UnitIconsModel(
    val host: String,
    val sid: String,
    val icons: List<UnitIconModel>
)
