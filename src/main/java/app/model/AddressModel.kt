/*
 * Lets a geofence name and its optional colour pass through a Parcel. createFromParcel must read
 * the fields in the order writeToParcel writes them, with a presence flag before the colour.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

/** A geofence the unit is in, as its address line shows it: the name and the geofence colour. */
data class AddressModel(
    val name: String,
    val color: Int?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        // A null colour writes a single 0, and a colour writes 1 followed by its value, so the
        // reader knows whether a second int follows.
        if (color == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(color)
        }
    }

    class AddressModelCreator : Parcelable.Creator<AddressModel> {
        /**
         * name is read with !!, because writeToParcel only writes non-null names.
         */
        override fun createFromParcel(parcel: Parcel) = AddressModel(
            name = parcel.readString()!!,
            color = if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun newArray(size: Int): Array<AddressModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressModel> = AddressModelCreator()
    }
}
