/*
 * Holds one unit's stored details; only id is required, and every other field may be null.
 */
package com.jalberix.bravaro.local.item

import com.jalberix.bravaro.data.model.item.UnitPropertyData

/**
 * Being a data class, its equality and copy cover all fifteen fields, including the nested
 * property value.
 */
data class UnitEntity(
        val id: Long,
        val uid: String?,
        val name: String?,
        val hardware: Long?,
        val firstPhoneNumber: String?,
        val secondPhoneNumber: String?,
        val iconUrl: String?,
        val changeIconCounter: Int?,
        val userAccessLevel: Long?,
        val measureSystem: Int?,
        val property: UnitPropertyData?,
        val mileageCounter: Long?,
        val engineHoursCounter: Long?,
        val unitConnectionStatus: Int?,
        val gprsCounter: Long?
)
