/*
 * Holds one selectable list entry, built from a unit group, a geofence or a geofence group, as a
 * Parcelable so it can travel in a Bundle. The companion factories map each domain model onto the
 * shared fields, and writeToParcel and createFromParcel must keep the same field order. type and
 * resourceId are body properties, so they are left out of data-class equality and are not written
 * to the parcel.
 */
package app.bindings

import android.os.Parcel
import android.os.Parcelable
import app.core.Named
import app.model.GeoFenceWithVisibleState
import app.model.GroupModel
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

data class ItemModel(
        val id: Long,
        override val name: String,
        val iconUrl: String? = null,
        val itemType: ItemType2? = null,
        val itemIds: List<Long>? = null,
        private val isChecked: Boolean = false
) : Named(), Parcelable {

    var type: Int? = null
    var resourceId: Long? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field is preceded by a 0 or 1 flag, and the list also by its size; for
     * example, itemIds [5, 9] writes 1, 2, 5, 9.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(iconUrl)

        if (itemType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            itemType.writeToParcel(parcel, flags)
        }

        if (itemIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(itemIds.size)
            itemIds.forEach { parcel.writeLong(it) }
        }

        parcel.writeInt(if (isChecked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ItemModel> {

        fun fromGeofencesGroup(geoFence: GeoFencesGroup): ItemModel {
            val itemModel = ItemModel(
                    id = geoFence.geoFencesGroupId,
                    name = geoFence.name,
                    itemType = ItemType2.GEOFENCES_GROUPS
            )

            itemModel.resourceId = geoFence.resourceId

            return itemModel
        }

        /**
         * Geofence entries also carry their type and resourceId, set after construction.
         */
        fun fromGeofence(geoFence: GeoFenceWithVisibleState): ItemModel {

            val itemModel = ItemModel(
                    id = geoFence.id,
                    name = geoFence.name,
                    iconUrl = geoFence.icon,
                    itemType = ItemType2.GEOFENCES
            )
            itemModel.type = geoFence.type
            itemModel.resourceId = geoFence.resourceId

            return itemModel
        }

        /**
         * Only group entries carry itemIds, taken from the group's unitIds.
         */
        fun fromGroup(group: GroupModel): ItemModel = ItemModel(
                id = group.id,
                name = group.name,
                iconUrl = group.iconUrl,
                itemType = ItemType2.GROUPS,
                itemIds = group.unitIds
        )

        override fun createFromParcel(parcel: Parcel): ItemModel {

            val id = parcel.readLong()
            // The non-null assertion holds because writeToParcel always writes the non-null name.
            val name = parcel.readString()!!
            val iconUrl = parcel.readString()
            // Each flag decides whether the following bytes are read, matching the order used in
            // writeToParcel.
            val itemType = if (parcel.readInt() == 0) null else ItemType2.CREATOR.createFromParcel(parcel)
            val checkedItemIds = if (parcel.readInt() == 0) null else {
                val list = ArrayList<Long>()
                repeat(parcel.readInt()) {
                    list.add(parcel.readLong())
                }
                list
            }
            val isChecked = parcel.readInt() != 0

            return ItemModel(id, name, iconUrl, itemType, checkedItemIds, isChecked)
        }

        override fun newArray(p0: Int): Array<ItemModel?> {
            return arrayOfNulls(p0)
        }
    }
}
