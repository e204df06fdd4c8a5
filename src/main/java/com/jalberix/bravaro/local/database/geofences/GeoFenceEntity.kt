/*
 * Maps one row of the geofences table, holding a geofence's name, icon, type, bounding box and
 * center, keyed by the unique resourceId and geofenceId pair.
 */
package com.jalberix.bravaro.local.database.geofences

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "geofences",
    indices = [Index(
        value = ["resourceId", "geofenceId"],
        unique = true
    )]
)
data class GeoFenceEntity(
    @ColumnInfo val resourceId: Long,
    @ColumnInfo val geofenceId: Long,
    @ColumnInfo val name: String,
    @ColumnInfo val icon: String?,
    @ColumnInfo val description: String?,
    @ColumnInfo val type: Int?,
    @ColumnInfo val minX: Double?,
    @ColumnInfo val minY: Double?,
    @ColumnInfo val maxX: Double?,
    @ColumnInfo val maxY: Double?,
    @ColumnInfo val centerX: Double?,
    @ColumnInfo val centerY: Double?,
    @ColumnInfo val hasDetails: Boolean
) {
    /**
     * id sits outside the constructor, so data-class equals and copy ignore it. Room treats the
     * default 0 as unset and lets SQLite assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    companion object {
        const val TABLE_NAME = "geofences"
        const val COLUMN_RESOURCE_ID = "resourceId"
        const val COLUMN_GEOFENCE_ID = "geofenceId"
    }
}
