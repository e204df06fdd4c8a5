package app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An address line as shown: the address or geofence name, and the geofence color (null for a plain address).
 */
data class AddressModel(
    val name: String,
    val color: Int?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeValue(color)
    }

    class AddressModelCreator : Parcelable.Creator<AddressModel> {
        override fun createFromParcel(parcel: Parcel) = AddressModel(
            parcel.readString()!!,
            parcel.readValue(Int::class.java.classLoader) as Int?
        )

        override fun newArray(size: Int): Array<AddressModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressModel> = AddressModelCreator()
    }
}
