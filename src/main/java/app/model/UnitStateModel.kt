/*
 * Carries a snapshot of a unit's state through a Parcel. writeToParcel and UnitStateCreator must
 * visit the fields in the same order, because a Parcel has no field names. Nullable numbers go
 * through the private helpers at the end of the file, which write a presence int before the value
 * and read it back the same way. The fuel map and the sensor list are written as a flag, a count
 * and then their entries. Strings rely on Parcel's own null handling, and the time zone uses Java
 * serialization.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import java.util.SimpleTimeZone

/**
 * The state of a unit (see the domain's UnitState): where and when the current state began ([fromTime],
 * [fromLongitude], [fromLatitude]) and ended ([toTime], [toLongitude], [toLatitude]), the state code, speeds,
 * distance, odometer, the server time the state was taken at and the states of the unit's sensors.
 */
data class UnitStateModel(
    val fromTime: Long?,
    val fromLongitude: Double?,
    val fromLatitude: Double?,
    val toTime: Long?,
    val toLongitude: Double?,
    val toLatitude: Double?,
    val state: Int?,
    val ignition: Boolean?,
    val fuelLevel: Map<Long, Double>?,
    val maxSpeed: Int?,
    val currSpeed: Int?,
    val avgSpeed: Int?,
    val avgSpeedWithMetrics: String?,
    val distance: Int?,
    val distanceWithMetrics: String?,
    val odometer: Int?,
    val course: Int?,
    val altitude: Int?,
    val serverTimeInMs: Long?,
    val serverTimeZone: SimpleTimeZone?,
    val sensorStates: List<SensorState2>?
) : Parcelable {

    override fun describeContents() = 0

    // Each nullable value is preceded by a presence flag: 0 = null, 1 = present
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeNullableLong(fromTime)
            writeNullableDouble(fromLongitude)
            writeNullableDouble(fromLatitude)
            writeNullableLong(toTime)
            writeNullableDouble(toLongitude)
            writeNullableDouble(toLatitude)
            writeNullableInt(state)
            // ignition is stored as a nullable int: null stays null, true becomes 1 and false
            // becomes 0. When reading, any nonzero value counts as true.
            writeNullableInt(ignition?.let { if (it) 1 else 0 })
            // The fuel map is written as a flag, a size and then id and level pairs. For example,
            // a map holding sensor 7 at 42.5 writes 1, 1, 7, 42.5.
            if (fuelLevel == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(fuelLevel.size)
                fuelLevel.forEach { (sensorId, level) ->
                    writeLong(sensorId)
                    writeDouble(level)
                }
            }
            writeNullableInt(maxSpeed)
            writeNullableInt(currSpeed)
            writeNullableInt(avgSpeed)
            // The strings have no presence flag of their own, because writeString encodes null
            // itself and readString returns it.
            writeString(avgSpeedWithMetrics)
            writeNullableInt(distance)
            writeString(distanceWithMetrics)
            writeNullableInt(odometer)
            writeNullableInt(course)
            writeNullableInt(altitude)
            writeNullableLong(serverTimeInMs)
            // The time zone is Java-serialized. A null one comes back as null, which the cast to
            // SimpleTimeZone? accepts.
            writeSerializable(serverTimeZone)
            if (sensorStates == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(sensorStates.size)
                // Each sensor state writes itself inline into this parcel. SensorState2.CREATOR
                // reads them back in place, so it must consume exactly what is written here, or
                // every field after it is misread.
                sensorStates.forEach { it.writeToParcel(this, flags) }
            }
        }
    }

    class UnitStateCreator : Parcelable.Creator<UnitStateModel> {
        /**
         * Kotlin evaluates named arguments in the order they are written, so the reads below run
         * from top to bottom and match the write order.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            UnitStateModel(
                fromTime = readNullableLong(),
                fromLongitude = readNullableDouble(),
                fromLatitude = readNullableDouble(),
                toTime = readNullableLong(),
                toLongitude = readNullableDouble(),
                toLatitude = readNullableDouble(),
                state = readNullableInt(),
                ignition = readNullableInt()?.let { it != 0 },
                fuelLevel = if (readInt() == 0) null else {
                    val size = readInt()
                    // A LinkedHashMap keeps the entries in the order they were written, and giving
                    // it size up front avoids resizing while it is filled.
                    LinkedHashMap<Long, Double>(size).apply {
                        repeat(size) { put(readLong(), readDouble()) }
                    }
                },
                maxSpeed = readNullableInt(),
                currSpeed = readNullableInt(),
                avgSpeed = readNullableInt(),
                avgSpeedWithMetrics = readString(),
                distance = readNullableInt(),
                distanceWithMetrics = readString(),
                odometer = readNullableInt(),
                course = readNullableInt(),
                altitude = readNullableInt(),
                serverTimeInMs = readNullableLong(),
                serverTimeZone = readSerializable() as SimpleTimeZone?,
                sensorStates = if (readInt() == 0) null else {
                    // List(n) calls its lambda once for each index in ascending order, so the
                    // sensor states are read back in their original order.
                    List(readInt()) { SensorState2.CREATOR.createFromParcel(this) }
                }
            )
        }

        override fun newArray(size: Int): Array<UnitStateModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnitStateModel> = UnitStateCreator()
    }
}

/**
 * Writes 0 for null, or 1 followed by the value. The three writers differ only in the width of the
 * value they write.
 */
private fun Parcel.writeNullableLong(value: Long?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeLong(value)
    }
}

private fun Parcel.writeNullableInt(value: Int?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeInt(value)
    }
}

private fun Parcel.writeNullableDouble(value: Double?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeDouble(value)
    }
}

/**
 * Each reader consumes the flag and then, only if the flag is nonzero, a value of its own width.
 * Pairing a writer with a reader of a different width misaligns the rest of the parcel.
 */
private fun Parcel.readNullableLong(): Long? = if (readInt() == 0) null else readLong()

private fun Parcel.readNullableInt(): Int? = if (readInt() == 0) null else readInt()

private fun Parcel.readNullableDouble(): Double? = if (readInt() == 0) null else readDouble()
