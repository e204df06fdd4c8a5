/*
 * Holds an optional id, name and value for a profile field and passes them through a Parcel. The
 * nullable Int id travels behind a presence marker, while the nullable strings are written
 * directly and may come back null.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class ProfileField2(
    var id: Int? = null,
    var name: String? = null,
    var value: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun toString() = "ProfileFieldModel(id=$id, name=$name, value=$value)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        val id = this.id
        // A marker of 0 means there is no id, and 1 means the int id follows. The creator checks
        // this marker before it reads the id.
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(name)
        out.writeString(value)
    }

    class ProfileFieldCreator : Parcelable.Creator<ProfileField2> {
        override fun createFromParcel(parcel: Parcel) = ProfileField2(
            id = parcel.readInt().let {
                // A non-zero marker means the next int is the id. For example, a parcel holding 1,
                // 42 gives id 42, while 0 gives null without consuming another int.
                if (it == 0) null else parcel.readInt()
            },
            name = parcel.readString(),
            value = parcel.readString()
        )

        override fun newArray(size: Int): Array<ProfileField2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileField2> = ProfileFieldCreator()
    }
}
