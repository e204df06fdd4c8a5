/*
 * Converts card configuration between the domain and data models in both directions, copying each
 * field and rebuilding each sensor from its name; the indicators list is passed on as the same
 * reference.
 */
@file:JvmName("UnitCardConfigurationDataKt")

package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain

fun UnitCardConfigurationDomain.toDataModel(): UnitCardConfigurationData = UnitCardConfigurationData(
    title = title,
    subtitle = subtitle,
    indicators = indicators,
    sensors = sensors.map { sensor -> UnitCardConfigurationData.Sensor(sensor.name) },
    bottomRow = bottomRow
)

fun UnitCardConfigurationData.toDomainModel(): UnitCardConfigurationDomain = UnitCardConfigurationDomain(
    title = title,
    subtitle = subtitle,
    indicators = indicators,
    sensors = sensors.map { sensor -> UnitCardConfigurationDomain.Sensor(sensor.name) },
    bottomRow = bottomRow
)
