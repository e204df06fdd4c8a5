/*
 * Holds one GPS fix (position, altitude, satellite count, course, speed, time and an optional
 * flag) and lets Android carry it in a Parcel. writeToParcel and LocationPointCreator must agree
 * on the order and type of every field, because the parcel carries no names. The nullable flag is
 * preceded by a presence marker.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class LocationPoint(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val satellites: Int,
    val course: Int,
    val speed: Int,
    val time: Long,
    val flag: Long?
) : Parcelable {

    override fun toString(): String {
        return "lat = $latitude, lng = $longitude, course = $course, time = $time, flag = $flag"
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeDouble(altitude)
        out.writeInt(satellites)
        out.writeInt(course)
        out.writeInt(speed)
        out.writeLong(time)
        // A null flag is written as a single 0 marker. A present flag is written as 1 followed by
        // the long, so the reader knows whether to consume another value.
        if (flag == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(flag)
        }
    }

    class LocationPointCreator : Parcelable.Creator<LocationPoint> {
        /**
         * Reads in the same order writeToParcel wrote: three doubles, three ints, the time long,
         * then the flag marker.
         */
        override fun createFromParcel(parcel: Parcel) = LocationPoint(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt().let {
                // A marker of 0 means no flag follows. Any other marker means the next long is the
                // flag.
                if (it == 0)
                    null
                else
                    parcel.readLong()
            }
        )

        override fun newArray(size: Int): Array<LocationPoint?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationPoint> = LocationPointCreator()
    }
}
