/*
 * Holds one geofence group for an expandable list and carries it across Parcel boundaries.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, with each
 * list preceded by its size. Equality and hashing use only the resource and group ids.
 */
package app.geofences

import android.os.Parcel
import android.os.Parcelable
import ui.expandable.ExpandableParent
import app.model.GeoFenceWithVisibleState
import java.util.ArrayList

class GeoFencesGroupModel(
    val id: Long,
    val resourceId: Long,
    val name: String,
    val description: String?,
    val geoFencesIds: List<Long>,
    val isVisible: Boolean,
    val child: List<GeoFenceWithVisibleState>
) : ExpandableParent<GeoFenceWithVisibleState>, Parcelable {

    /**
     * The expandable list's children are the child geofences in the order given, which the mapper
     * sorts by name.
     */
    override val children: List<GeoFenceWithVisibleState>
        get() = child

    override val isExpandable: Boolean
        get() = false

    @Override
    override fun describeContents(): Int {
        return 0;
    }

    @Override
    override fun writeToParcel(out: Parcel, flags: Int) {
        // This field order is the wire format, so any change here must be mirrored in
        // createFromParcel.
        out.writeLong(id)
        out.writeLong(resourceId)
        out.writeString(name)
        out.writeString(description)
        out.writeInt(geoFencesIds.size)
        for (number in geoFencesIds) {
            out.writeLong(number)
        }
        // The boolean is written as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (isVisible) 1 else 0)
        out.writeInt(child.size)
        for (childItem in child) {
            // Each child writes itself inline into the same parcel, and the reader rebuilds
            // exactly childSize children from that stream.
            childItem.writeToParcel(out, flags)
        }
    }

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is GeoFencesGroupModel) {
            return false
        }

        // Two models with the same resourceId and id are equal even when their name, visibility or
        // children differ.
        if (resourceId != other.resourceId) {
            return false
        }
        return id == other.id
    }

    @Override
    override fun hashCode(): Int {
        // This hashes the same two ids that equals compares, so equal models get equal hashes.
        var result = resourceId.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    @Override
    override fun toString(): String {
        return "GeoFencesGroupModel(id=$id, resourceId=$resourceId, name=$name, description=$description, geoFencesIds=$geoFencesIds, isVisible=$isVisible, child=$child)"
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<GeoFencesGroupModel> = object : Parcelable.Creator<GeoFencesGroupModel> {

            @Override
            override fun createFromParcel(parcel: Parcel): GeoFencesGroupModel {
                val id = parcel.readLong()
                val resourceId = parcel.readLong()
                // name is written from a non-null String, so a parcel produced by writeToParcel
                // does not yield null here.
                val name = parcel.readString()!!
                val description = parcel.readString()
                val geoFencesIdsSize = parcel.readInt()
                // The size prefix presizes the list; for a prefix of 3, the next three longs are
                // read as ids.
                val geoFencesIds = ArrayList<Long>(geoFencesIdsSize)
                for (index in 0 until geoFencesIdsSize) {
                    geoFencesIds.add(parcel.readLong())
                }
                val isVisible = parcel.readInt() != 0
                val childSize = parcel.readInt()
                val geoFenceList = ArrayList<GeoFenceWithVisibleState>(childSize)
                for (index in 0 until childSize) {
                    val childItem = GeoFenceWithVisibleState.CREATOR.createFromParcel(parcel)
                    geoFenceList.add(childItem)
                }
                return GeoFencesGroupModel(
                    id,
                    resourceId,
                    name,
                    description,
                    geoFencesIds,
                    isVisible,
                    geoFenceList
                );
            }

            @Override
            override fun newArray(size: Int): Array<GeoFencesGroupModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
