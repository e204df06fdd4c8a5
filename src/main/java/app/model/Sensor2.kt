/*
 * Describes a sensor belonging to a unit (its ids, name, type, description, metrics, flags,
 * parameter, popup setting, position and current value) and passes it through a Parcel.
 * writeToParcel and SensorCreator share a fixed field order. Each of the three nullable non-string
 * fields gets a presence int before its value, while nullable strings go straight through
 * writeString and readString. A change on one side must be mirrored on the other, or every later
 * field is read out of step.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class Sensor2(
    var unitId: Long,
    var sensorId: Long,
    var name: String?,
    var type: String?,
    var description: String?,
    var metrics: String?,
    var sensorFlags: Int?,
    var parameter: String?,
    var appearInPopup: Boolean?,
    var position: Int?,
    var value: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun toString() =
        "SensorModel(unitId=$unitId, sensorId=$sensorId, name=$name, type=$type, description=$description, " +
            "metrics=$metrics, sensorFlags=$sensorFlags, parameter=$parameter, appearInPopup=$appearInPopup, " +
            "position=$position, value=$value)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(unitId)
        out.writeLong(sensorId)
        out.writeString(name)
        out.writeString(type)
        out.writeString(description)
        out.writeString(metrics)
        val sensorFlags = this.sensorFlags
        // A null sensorFlags writes only 0. Otherwise 1 is written, followed by the flags.
        if (sensorFlags == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(sensorFlags)
        }
        out.writeString(parameter)

        val appearInPopup = this.appearInPopup
        // The nullable Boolean takes up to two ints: a presence marker, then 1 or 0 for the value.
        // So null becomes 0, false becomes 1, 0, and true becomes 1, 1.
        if (appearInPopup == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (appearInPopup) 1 else 0)
        }

        val position = this.position
        if (position == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(position)
        }

        out.writeString(value)
    }

    class SensorCreator : Parcelable.Creator<Sensor2> {
        /**
         * Reads the same sequence. For each presence marker, 0 gives null without reading further,
         * and any other value reads the next int. For appearInPopup, that second int is turned
         * back into a Boolean by checking whether it is non-zero.
         */
        override fun createFromParcel(parcel: Parcel) = Sensor2(
            unitId = parcel.readLong(),
            sensorId = parcel.readLong(),
            name = parcel.readString(),
            type = parcel.readString(),
            description = parcel.readString(),
            metrics = parcel.readString(),
            sensorFlags = parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            },
            parameter = parcel.readString(),
            appearInPopup = parcel.readInt().let { if(it == 0) null else parcel.readInt() != 0 },
            position = parcel.readInt().let { if(it == 0) null else parcel.readInt() },
            value = parcel.readString()
        )

        override fun newArray(size: Int): Array<Sensor2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sensor2> = SensorCreator()
    }
}
