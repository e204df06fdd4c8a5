/*
 * Declares the Room queries for three geofence tables: geofences, geofence groups and per-geofence
 * details. Rows are keyed by a resource id together with a geofence or group id. Every method is a
 * blocking call with no suspend or observable return type.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalberix.bravaro.local.database.geofences.GeoFenceDetailsEntity
import com.jalberix.bravaro.local.database.geofences.GeoFenceEntity
import com.jalberix.bravaro.local.database.geofences.GeoFencesGroupEntity

@Dao
abstract class GeoFenceDao {
    @Insert
    abstract fun insertGeoFences(geoFences: List<GeoFenceEntity>)

    /**
     * The ABORT default applies here too, so callers must clear or delete existing groups before
     * re-inserting them.
     */
    @Insert
    abstract fun insertGeoFenceGroups(geoFenceGroups: List<GeoFencesGroupEntity>)

    /**
     * REPLACE deletes any row with the same primary key and then inserts this one, so saving
     * details again for the same geofence updates them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGeoFenceDetails(entity: GeoFenceDetailsEntity?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllGeoFenceDetails(list: List<GeoFenceDetailsEntity?>?)

    /**
     * Both ids must match, so a geofence id that appears under another resource is left untouched.
     */
    @Query("DELETE FROM ${GeoFenceEntity.TABLE_NAME} WHERE ${GeoFenceEntity.COLUMN_GEOFENCE_ID} = :geofenceId AND ${GeoFenceEntity.COLUMN_RESOURCE_ID} = :resourceId")
    abstract fun deleteGeoFence(
        resourceId: Long, geofenceId: Long
    )

    /**
     * Removes only the details row. The geofence row itself is deleted separately through
     * deleteGeoFence.
     */
    @Query("DELETE FROM ${GeoFenceDetailsEntity.TABLE_NAME} WHERE ${GeoFenceDetailsEntity.COLUMN_RESOURCE_ID} = :resourceId AND ${GeoFenceDetailsEntity.COLUMN_GEOFENCE_ID} = :geofenceId")
    abstract fun deleteGeoFenceDetails(
        resourceId: Long,
        geofenceId: Long
    )

    /**
     * Column names are written literally here rather than taken from entity constants, so renaming
     * those columns requires editing this query.
     */
    @Query("DELETE FROM ${GeoFencesGroupEntity.TABLE_NAME} WHERE resourceId = :resourceId AND geoFencesGroupId = :groupId")
    abstract fun deleteGeoFencesGroup(resourceId: Long, groupId: Long)

    @Query("SELECT * FROM ${GeoFenceEntity.TABLE_NAME}")
    abstract fun getAllGeoFences(): List<GeoFenceEntity>

    @Query("SELECT * FROM ${GeoFencesGroupEntity.TABLE_NAME}")
    abstract fun getAllGeoFenceGroups(): List<GeoFencesGroupEntity?>?

    @Query("SELECT * FROM ${GeoFenceDetailsEntity.TABLE_NAME}" + " WHERE ${GeoFenceDetailsEntity.COLUMN_GEOFENCE_ID} = :geofenceId AND ${GeoFenceDetailsEntity.COLUMN_RESOURCE_ID} = :resourceId LIMIT 1")
    abstract fun getGeoFenceDetails(
        resourceId: Long,
        geofenceId: Long,
    ): GeoFenceDetailsEntity?

    @Query("DELETE FROM ${GeoFenceEntity.TABLE_NAME}")
    abstract fun clearGeoFences()

    /**
     * Each clear method empties just one table. Wiping all geofence data takes all three calls.
     */
    @Query("DELETE FROM ${GeoFenceDetailsEntity.TABLE_NAME}")
    abstract fun clearGeoFenceDetails()

    @Query("DELETE FROM ${GeoFencesGroupEntity.TABLE_NAME}")
    abstract fun clearGeoFenceGroups()
}
