/*
 * Holds a named bookmark at a timestamp, with an optional note, and lets Android send it through a
 * Parcel. writeToParcel stores the three fields, and BookmarkCreator rebuilds the object by
 * reading them back in that same order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class Bookmark(
    val timestamp: Long,
    val name: String,
    val note: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bookmark> = BookmarkCreator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(timestamp)
            writeString(name)
            writeString(note)
        }
    }

    override fun describeContents() = 0

    class BookmarkCreator : Parcelable.Creator<Bookmark> {
        /**
         * Reads follow the write order of timestamp, name, note; swapping two of these reads would
         * misassign fields.
         */
        override fun createFromParcel(parcel: Parcel) = Bookmark(
            timestamp = parcel.readLong(),
            name = parcel.readString(),
            note = parcel.readString()
        )

        override fun newArray(size: Int) = kotlin.arrayOfNulls<Bookmark>(size)
    }
}
