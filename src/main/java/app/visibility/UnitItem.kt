/*
 * Builds a single named list entry from an item, unit or group model. Only the group constructor
 * keeps member unit ids; the other two set them to null.
 */
package app.visibility

import app.core.Named
import app.model.GroupModel
import app.model.ItemModel
import app.model.UnitModel

class UnitItem : Named {
    val id: Long
    override val name: String
    val iconUrl: String?
    private val memberIds: List<Long>?

    constructor(
        unit: ItemModel,
    ) {
        this.id = unit.id
        name = unit.name
        iconUrl = unit.iconUrl
        memberIds = null
    }

    constructor(unit: UnitModel) {
        this.id = unit.id
        name = unit.name
        iconUrl = unit.iconUrl
        memberIds = null
    }

    constructor(group: GroupModel) {
        this.id = group.id
        name = group.name
        iconUrl = group.iconUrl
        memberIds = group.unitIds
    }

    fun getMemberIds(): List<Long>? {
        return memberIds
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only id is compared, so a unit and a group that share an id are equal and collapse into
        // one entry in sets, as hashCode also uses only id.
        return other is UnitItem && id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
