/*
 * Describes a report template and makes it Parcelable: id, target item type, name, resource id,
 * and optional lists of bound ids for units, groups, units by group, geofences and geofence
 * groups. A Parcel holds no field names, so writeToParcel and TemplateModelCreator must handle the
 * fields in exactly the same order.
 */
package app.bindings

import android.os.Parcel
import android.os.Parcelable
import app.core.Named

data class TemplateModel(
    val id: Long,
    val itemType: ItemType2,
    override val name: String,
    val resourceId: Long,
    val unitBindings: List<Long>?,
    val groupsBindings: List<Long>?,
    val unitsByGroupBindings: List<Long>?,
    val geoFencesBinding: List<String>?,
    val geoFencesGroupBinding: List<String>?
) : Named(), Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        // The item type is written inline as its constant name, and the creator reads it back
        // through ItemType2.CREATOR.
        itemType.writeToParcel(out, flags)
        out.writeString(name)
        out.writeLong(resourceId)
        // Each Long list is written as a flag (0 for null, 1 for present), then its size and its
        // elements. For example, [7, 9] becomes 1, 2, 7, 9 and null becomes just 0, so null and
        // empty lists stay distinct.
        if (unitBindings == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(unitBindings.size)
            unitBindings.forEach { out.writeLong(it) }
        }
        if (groupsBindings == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(groupsBindings.size)
            groupsBindings.forEach { out.writeLong(it) }
        }
        if (unitsByGroupBindings == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(unitsByGroupBindings.size)
            unitsByGroupBindings.forEach { out.writeLong(it) }
        }
        // String lists use Parcel's own list format, and createStringArrayList on the reading side
        // turns it back into a list or null.
        out.writeStringList(geoFencesBinding)
        out.writeStringList(geoFencesGroupBinding)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateModel> = TemplateModelCreator()
    }
}

class TemplateModelCreator : Parcelable.Creator<TemplateModel> {
    override fun createFromParcel(parcel: Parcel) = TemplateModel(
        parcel.readLong(),
        ItemType2.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt().let { if (it == 0) null else List(parcel.readInt()) { parcel.readLong() } },
        parcel.readInt().let { if (it == 0) null else List(parcel.readInt()) { parcel.readLong() } },
        parcel.readInt().let { if (it == 0) null else List(parcel.readInt()) { parcel.readLong() } },
        parcel.createStringArrayList(),
        parcel.createStringArrayList()
    )

    override fun newArray(size: Int) = arrayOfNulls<TemplateModel?>(size)
}
