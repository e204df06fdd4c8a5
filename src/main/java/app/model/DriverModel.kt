/*
 * Lets a driver pass through a Parcel as five fixed fields, three longs and two strings, with no
 * presence flags because no field is nullable.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

/** A driver attached to a unit. */
data class DriverModel(
    val id: Long,
    val name: String,
    val phone: String,
    val boundUnitId: Long,
    val resourceId: Long
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(phone)
        out.writeLong(boundUnitId)
        out.writeLong(resourceId)
    }

    class DriverModelCreator : Parcelable.Creator<DriverModel> {
        /**
         * The reads follow the write order: id, name, phone, boundUnitId, resourceId. Swapping any
         * one of them on either side shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel) = DriverModel(
            id = parcel.readLong(),
            name = parcel.readString()!!,
            phone = parcel.readString()!!,
            boundUnitId = parcel.readLong(),
            resourceId = parcel.readLong()
        )

        override fun newArray(size: Int): Array<DriverModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DriverModel> = DriverModelCreator()
    }
}
