/*
 * Room row holding one named parameter value for a unit, with at most one row per unit and name.
 */
package com.jalberix.bravaro.local.parameters

import androidx.annotation.Keep
import androidx.room.Entity
import com.jalberix.bravaro.local.Tables

@Keep
@Entity(
    tableName = Tables.TABLE_PARAMETERS,
    primaryKeys = ["unitId", "name"]
)
data class ParameterEntity(
    var unitId: Long,
    val name: String,
    val value: String,
    val time: Long
) {

    var id: Long = 0
}
