package com.jalberix.bravaro.domain.entities

/**
 * Entity storing icons
 *
 * @param[defaultIcon] default icon
 * @param[isRotatable] flag of the "Rotatable" icon option
 */
data class UnitIconModel(
    val defaultIcon: String,
    val redIcon: String? = null,
    val purpleIcon: String? = null,
    val blueIcon: String? = null,
    val greenIcon: String? = null,
    val yellowIcon: String? = null,
    val grayIcon: String? = null,
    val isRotatable: Boolean? = false
){
    /** True if at least one colored icon is present. */
    fun hasColorOption() = !(
                    redIcon.isNullOrEmpty() &&
                    purpleIcon.isNullOrEmpty() &&
                    blueIcon.isNullOrEmpty() &&
                    greenIcon.isNullOrEmpty() &&
                    yellowIcon.isNullOrEmpty() &&
                    grayIcon.isNullOrEmpty()
        )
}
