package app.model

import android.os.Parcel
import android.os.Parcelable
import app.core.Named
import ui.expandable.ExpandableParent

/**
 * A unit group as the groups list shows it: the group's own fields (see the domain's Group) and, in [child],
 * the models of its units, which the list shows under the group's row.
 */
class GroupModel(
    val id: Long,
    override val name: String,
    val iconUrl: String?,
    val unitIds: MutableList<Long>,
    val hasCommands: Boolean,
    val hasReportTemplates: Boolean,
    val child: MutableList<UnitModel> = mutableListOf()
) : Named(), ExpandableParent<UnitModel>, Parcelable {

    override val children: List<UnitModel>
        get() = child

    // groups start collapsed, as the geofence groups do
    override val isExpandable: Boolean
        get() = false

    // a group is the same group through the reloads that bring new models of it (the list keeps its open state by it)
    override fun equals(other: Any?): Boolean = other is GroupModel && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(iconUrl)
        out.writeInt(unitIds.size)
        unitIds.forEach { out.writeLong(it) }
        out.writeInt(if (hasCommands) 1 else 0)
        out.writeInt(if (hasReportTemplates) 1 else 0)
        out.writeInt(child.size)
        child.forEach { it.writeToParcel(out, flags) }
    }

    companion object {

        // The row the groups list puts first while the promo card is shown: it stands for no group.
        fun createPromoItem(): GroupModel = GroupModel(
            id = -1,
            name = "",
            iconUrl = null,
            unitIds = mutableListOf(),
            hasCommands = false,
            hasReportTemplates = false
        )

        @JvmField
        val CREATOR: Parcelable.Creator<GroupModel> = object : Parcelable.Creator<GroupModel> {
            override fun createFromParcel(parcel: Parcel): GroupModel {
                val id = parcel.readLong()
                val name = parcel.readString()!!
                val iconUrl = parcel.readString()
                val unitIds = MutableList(parcel.readInt()) { parcel.readLong() }
                val hasCommands = parcel.readInt() != 0
                val hasReportTemplates = parcel.readInt() != 0
                val child = MutableList(parcel.readInt()) { UnitModel.CREATOR.createFromParcel(parcel) }
                return GroupModel(id, name, iconUrl, unitIds, hasCommands, hasReportTemplates, child)
            }

            override fun newArray(size: Int): Array<GroupModel?> = arrayOfNulls(size)
        }
    }
}
