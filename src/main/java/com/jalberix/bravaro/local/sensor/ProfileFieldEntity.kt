/*
 * Room row for one profile field of a unit, unique per unit and field ID, where name and value may
 * be null.
 */
package com.jalberix.bravaro.local.sensor

import androidx.annotation.Keep
import androidx.room.Entity
import com.jalberix.bravaro.local.Tables

@Keep
@Entity(
    tableName = Tables.TABLE_PROFILE_FIELDS,
    primaryKeys = ["unitId", "fieldId"]
)
data class ProfileFieldEntity(
    var unitId: Long,
    var fieldId: Long,
    var name: String?,
    var value: String?
) {
    var id: Long = 0
}
