/*
 * Parcelable form of a server time: a Long time and a SimpleTimeZone, with the zone written as a
 * serialized object. ReportSettingsState stores the time in milliseconds.
 */
package app.bindings

import android.os.Parcel
import android.os.Parcelable
import java.util.SimpleTimeZone

data class ServerTimeModel(val time: Long, val timeZone: SimpleTimeZone) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(time)
        out.writeSerializable(timeZone)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ServerTimeModel> = ServerTimeModelCreator()
    }
}

class ServerTimeModelCreator : Parcelable.Creator<ServerTimeModel> {
    /**
     * Fields are read in the order writeToParcel wrote them; the cast fails if the serialized zone
     * is not a SimpleTimeZone.
     */
    override fun createFromParcel(parcel: Parcel): ServerTimeModel {
        return ServerTimeModel(
            parcel.readLong(),
            parcel.readSerializable() as SimpleTimeZone
        )
    }

    override fun newArray(size: Int) = arrayOfNulls<ServerTimeModel?>(size)
}
