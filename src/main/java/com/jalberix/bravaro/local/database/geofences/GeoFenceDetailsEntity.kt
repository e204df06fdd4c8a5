/*
 * Maps one row of geofences_details, holding display data such as color, area, zoom range and
 * perimeter for a geofence identified by resourceId and geofenceId.
 */
package com.jalberix.bravaro.local.database.geofences

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "geofences_details",
    indices = [Index(
        value = ["resourceId", "geofenceId"],
        unique = true
    )]
)
/**
 * color, area, zoom and perimeter are var so they can be changed in place, while the identifying
 * fields are val.
 */
data class GeoFenceDetailsEntity(
    @ColumnInfo val resourceId: Long,
    @ColumnInfo val geofenceId: Long,
    @ColumnInfo val name: String,
    @ColumnInfo var color: Int?,
    @ColumnInfo var area: Double?,
    @ColumnInfo var minVisibleZoom: Int?,
    @ColumnInfo var maxVisibleZoom: Int?,
    @ColumnInfo var perimeter: Double?
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    companion object {
        const val TABLE_NAME = "geofences_details"
        const val COLUMN_RESOURCE_ID = "resourceId"
        const val COLUMN_GEOFENCE_ID = "geofenceId"
    }
}
