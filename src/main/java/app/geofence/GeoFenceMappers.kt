/*
 * Converts data-layer geofence and group records into domain entities, copying fields one to one
 * apart from the icon.
 */
package app.geofence

import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import app.config.EndpointConfig

/**
 * A non-null icon becomes an absolute URL: for icon "/a.png" and sid "s1" the result is the base
 * URL followed by "/a.png?sid=s1". A null icon stays null.
 */
fun GeoFenceData.toDomainEntity(sid: String): GeoFenceDomainEntity =
    GeoFenceDomainEntity(
        id = geoFenceId,
        resourceId = resourceId,
        name = name,
        icon = icon?.let {
            "${EndpointConfig.baseUrl}$icon?sid=$sid"
        },
        description = description,
        type = type,
        minX = minX,
        minY = minY,
        maxX = maxX,
        maxY = maxY,
        centerX = centerX,
        centerY = centerY
    )

fun List<GeoFenceData>.toDomainEntities(sid: String): List<GeoFenceDomainEntity> =
    map { it.toDomainEntity(sid) }

/**
 * The group's geoFences list becomes geoFencesIds, and no session id is needed for groups.
 */
fun GeoFencesGroupData.toDomainGroup(): GeoFencesGroup =
    GeoFencesGroup(
        geoFencesGroupId = geoFencesGroupId,
        resourceId = resourceId,
        name = name,
        description = description,
        geoFencesIds = geoFences
    )

fun List<GeoFencesGroupData>.toDomainGroups(): List<GeoFencesGroup> =
    map { it.toDomainGroup() }
