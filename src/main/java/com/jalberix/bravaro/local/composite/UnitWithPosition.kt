/*
 * Pairs a required unit with a nullable position, so a query row may lack the position.
 */
package com.jalberix.bravaro.local.composite

import androidx.room.Embedded
import com.jalberix.bravaro.local.item.PositionEntity
import com.jalberix.bravaro.local.item.UnitEntity

class UnitWithPosition(
    @Embedded
    val unit: UnitEntity,
    @Embedded
    val position: PositionEntity?
)
