/*
 * Copies each DriverData field into a domain Driver, either singly or across a list, keeping the
 * list's order.
 */
@file:JvmName("DriverDataKt")

package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.domain.entities.Driver

fun DriverData.toDomainModel() = Driver(
    id = id,
    name = name,
    phone = phone,
    boundUnitId = boundUnitId,
    resourceId = resourceId
)

fun List<DriverData>.toDomainModels() = map(DriverData::toDomainModel)
