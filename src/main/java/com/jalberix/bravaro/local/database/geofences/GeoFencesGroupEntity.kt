/*
 * Maps one row of geofences_groups: a named group within a resource that lists the ids of its
 * member geofences.
 */
package com.jalberix.bravaro.local.database.geofences

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "geofences_groups",
    indices = [Index(
        value = ["resourceId", "geoFencesGroupId"],
        unique = true
    )]
)
/**
 * The (resourceId, geoFencesGroupId) pair is unique. geoFences is a List, so it needs conversion
 * to fit its TEXT NOT NULL column.
 */
data class GeoFencesGroupEntity(
    @ColumnInfo val geoFencesGroupId: Long,
    @ColumnInfo var resourceId: Long,
    @ColumnInfo val name: String,
    @ColumnInfo val description: String?,
    @ColumnInfo val geoFences: List<Long>
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    companion object {
        const val TABLE_NAME = "geofences_groups"
    }
}
