/*
 * Lets an item that is either a single unit or a unit group pass through a Parcel. The secondary
 * constructor builds the group form from a GroupModel. The parcel format keeps a null unitsIds
 * apart from an empty one by writing a flag before the list.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.core.Named

/** A unit or a unit group ([isGroup], with its [unitsIds]) that a notification or a selection list is about. */
data class ItemModel(
    val id: Long,
    override val name: String,
    val iconUrl: String?,
    val isGroup: Boolean,
    val unitsIds: List<Long>? = null
) : Named(), Parcelable {

    /**
     * group.unitIds is passed as the same list object, not a copy, so later changes the group
     * makes to that list show through unitsIds.
     */
    constructor(group: GroupModel) : this(
        id = group.id,
        name = group.name,
        iconUrl = group.iconUrl,
        isGroup = true,
        unitsIds = group.unitIds
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(iconUrl)
        out.writeInt(if (isGroup) 1 else 0)
        // A null list writes 0, and a list writes 1, its size, then each id. For example, [5, 9]
        // writes 1, 2, 5, 9, and an empty list writes 1, 0, so it comes back empty rather than
        // null.
        if (unitsIds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(unitsIds.size)
            unitsIds.forEach { out.writeLong(it) }
        }
    }

    class ItemModelCreator : Parcelable.Creator<ItemModel> {
        /**
         * The reader takes the flag first and then the size, and List(size) reads that many longs
         * in order.
         */
        override fun createFromParcel(parcel: Parcel) = ItemModel(
            id = parcel.readLong(),
            name = parcel.readString()!!,
            iconUrl = parcel.readString(),
            isGroup = parcel.readInt() != 0,
            unitsIds = if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcel.readLong() }
        )

        override fun newArray(size: Int): Array<ItemModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemModel> = ItemModelCreator()
    }
}
