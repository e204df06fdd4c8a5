/*
 * Represents the current state of one sensor: its display value, whether its parameters are text,
 * a list of interval descriptions and the popup setting, and passes the whole structure through a
 * Parcel. The list is written as a count followed by each IntervalDescription's own parcel data.
 * SensorStateCreator reads the count and then that many entries through
 * IntervalDescription.CREATOR, so both sides must keep the same order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class SensorState2(
    val sensorId: Long,
    val type: String,
    val name: String,
    val value: String,
    val areTextParams: Boolean,
    val intervalDescriptions: List<IntervalDescription>,
    val appearInPopup: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun toString() =
        "SensorState(sensorId=$sensorId, type=$type, name=$name, value=$value, areTextParams=$areTextParams, " +
            "intervalDescriptions=$intervalDescriptions, appearInPopup=$appearInPopup)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(sensorId)
        out.writeString(type)
        out.writeString(name)
        out.writeString(value)
        out.writeInt(if (areTextParams) 1 else 0)
        // The size is written first so the reader knows how many nested entries to read, because
        // each entry's data has no fixed length.
        out.writeInt(intervalDescriptions.size)
        intervalDescriptions.forEach { interval ->
            interval.writeToParcel(out, flags)
        }
        out.writeInt(if (appearInPopup) 1 else 0)
    }

    class SensorStateCreator : Parcelable.Creator<SensorState2> {
        /**
         * type, name and value are asserted non-null, so a null string in the parcel throws a
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = SensorState2(
            sensorId = parcel.readLong(),
            type = parcel.readString()!!,
            name = parcel.readString()!!,
            value = parcel.readString()!!,
            areTextParams = parcel.readInt().let { it != 0 },
            intervalDescriptions = parcel.readInt().let { size ->
                ArrayList<IntervalDescription>(size).apply {
                    // Reads exactly size entries in the order they were written. A count of 0
                    // gives an empty list and consumes nothing more.
                    repeat(size) {
                        add(IntervalDescription.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            appearInPopup = parcel.readInt().let { it != 0 }
        )

        override fun newArray(size: Int): Array<SensorState2?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One interval of a sensor's display, with a required value string, an optional color int
     * written behind a presence marker, and text that may be null.
     */
    data class IntervalDescription(
        val value: String,
        val color: Int?,
        val text: String?
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(value)

            // A marker of 0 means there is no color. Otherwise 1 is written and then the color, so
            // a color of 255 is written as 1, 255.
            if (color == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(color)
            }

            out.writeString(text)
        }

        class IntervalDescriptionCreator : Parcelable.Creator<IntervalDescription> {
            override fun createFromParcel(parcel: Parcel) = IntervalDescription(
                value = parcel.readString()!!,
                color = parcel.readInt().let {
                    // The check is written the other way round from the other creators but means
                    // the same: a non-zero marker reads the color, and zero gives null.
                    if (it != 0) parcel.readInt() else null
                },
                text = parcel.readString()
            )

            override fun newArray(size: Int): Array<IntervalDescription?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IntervalDescription> = IntervalDescriptionCreator()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SensorState2> = SensorStateCreator()
    }
}
