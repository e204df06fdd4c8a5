/*
 * Carries a named string value with a timestamp through an Android Parcel, and the creator reads
 * name, value and time back in the order they were written.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class NameValue(
    val name: String,
    val value: String,
    val time: Long
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(value)
        out.writeLong(time)
    }

    class NameValueCreator : Parcelable.Creator<NameValue> {
        /**
         * Both strings are asserted non-null with !!, so a parcel holding a null string here
         * throws instead of producing a NameValue.
         */
        override fun createFromParcel(parcel: Parcel) = NameValue(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong()
        )

        override fun newArray(size: Int): Array<NameValue?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NameValue> = NameValueCreator()
    }
}
