/*
 * Holds the icon set for a unit in the data layer and converts it to the domain UnitIconModel.
 */
package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.domain.entities.UnitIconModel

data class UnitIconData(
    val defaultIcon: String,
    val redIcon: String?,
    val purpleIcon: String?,
    val blueIcon: String?,
    val greenIcon: String?,
    val yellowIcon: String?,
    val grayIcon: String?,
    val isRotatable: Boolean?
)

fun UnitIconData.toDomain(): UnitIconModel {
    /**
     * Copies every field one to one; null colour icons and isRotatable stay null rather than
     * falling back to defaultIcon.
     */
    return UnitIconModel(
        defaultIcon = defaultIcon,
        redIcon = redIcon,
        purpleIcon = purpleIcon,
        blueIcon = blueIcon,
        greenIcon = greenIcon,
        yellowIcon = yellowIcon,
        grayIcon = grayIcon,
        isRotatable = isRotatable
    )
}
