/*
 * Enumerates the kinds of item a template can target. Each constant is parcelled as its name,
 * which the creator turns back into the constant with valueOf.
 */
package app.bindings

import android.os.Parcel
import android.os.Parcelable

enum class ItemType2(private val code: Int) : Parcelable {
    UNITS(0),
    GROUPS(1),
    GEOFENCES(2),
    GEOFENCES_GROUPS(3);

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ItemType2> = ItemTypeCreator()
    }
}

class ItemTypeCreator : Parcelable.Creator<ItemType2> {
    /**
     * Reads the name written by writeToParcel; a null name or one matching no constant throws.
     */
    override fun createFromParcel(parcel: Parcel) = ItemType2.valueOf(parcel.readString()!!)
    override fun newArray(size: Int) = arrayOfNulls<ItemType2?>(size)
}
