/*
 * Room row describing one sensor of a unit, unique per unit and sensor ID, with every descriptive
 * column nullable.
 */
package com.jalberix.bravaro.local.sensor

import androidx.annotation.Keep
import androidx.room.Entity
import com.jalberix.bravaro.local.Tables

@Keep
@Entity(
    tableName = Tables.TABLE_SENSORS,
    primaryKeys = ["unitId", "sensorId"]
)
data class SensorEntity(
    var unitId: Long,
    var sensorId: Long,
    var name: String?,
    var type: String?,
    var description: String?,
    var metrics: String?,
    var sensorFlags: Int?,
    var parameter: String?,
    var configuration: String?,
    var creationTime: Long?
) {

    /**
     * Sits outside the constructor, so equals, hashCode and copy ignore it.
     */
    var id: Long = 0
}
