/*
 * Holds one query row split into a unit, its position and its group, each nullable so any of the
 * three may be absent.
 */
package com.jalberix.bravaro.local.composite

import androidx.room.Embedded
import com.jalberix.bravaro.local.item.GroupEntity
import com.jalberix.bravaro.local.item.PositionEntity
import com.jalberix.bravaro.local.item.UnitEntity

class FullUnitWithGroup(
    @Embedded
    val unit: UnitEntity?,
    @Embedded
    val position: PositionEntity?,
    @Embedded
    val group: GroupEntity?
)
