/*
 * Holds one tracked unit's data (identity, contacts, counters, position, state, sensors, fields,
 * video data and drivers) and moves it through Android Parcels. writeToParcel flattens every
 * constructor property into a fixed sequence, and CREATOR.createFromParcel reads that same
 * sequence back in the same order to rebuild an instance, so the two must always be changed
 * together. A nullable value travels behind an int flag, and a list or map travels behind a count.
 * Nested parcelable types write and read their own fields in between. equals, hashCode and
 * toString cover every property, including the private ones and the mutable var ones.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.core.Named
import app.videosettings.VideoSettingsPresentation
import java.util.SimpleTimeZone

/**
 * All state lives in constructor properties. In this class, the private ones (hardware,
 * changeIconCounter, sensors, address, connectionStatus, videoTimeline) are read only by
 * parceling, equals, hashCode and toString. The var properties can be reassigned after
 * construction, and doing so changes both equality and the hash value.
 */
class UnitModel(
    val id: Long,
    val uid: String?,
    override val name: String,
    private val hardware: Long?,
    val firstPhoneNumber: String?,
    val secondPhoneNumber: String?,
    val iconUrl: String?,
    private val changeIconCounter: Int?,
    val userAccessLevel: Long?,
    val measureSystem: Int?,
    val userMeasureSystem: Int?,
    var position: LocationPoint?,
    val state: UnitStateModel?,
    private val sensors: List<Sensor2>?,
    val profileFields: List<ProfileField2>?,
    val mileageCounter: Long?,
    val engineHoursCounter: Long?,
    val gprsCounter: Long?,
    var trailer: List<Pair<String, String>>?,
    var parameters: List<NameValue>?,
    var customFields: Map<Long, Pair<String, String>>?,
    var adminFields: Map<Long, Pair<String, String>>?,
    var isIconRotate: Int?,
    private var address: List<AddressModel>?,
    var showDirection: Boolean,
    var hasCommands: Boolean,
    var hasReportTemplates: Boolean,
    private var connectionStatus: Int?,
    val serverTimeInMs: Long?,
    val serverTimeZone: SimpleTimeZone?,
    val lastMessageTime: Long?,
    var videoCommands: List<String>?,
    var videoSettings: VideoSettingsPresentation?,
    private var videoTimeline: VideoTimelinePresentationModel?,
    var attachedDrivers: List<DriverModel>?,
) : Named(), Parcelable {

    /**
     * Returns 0, which reports no special contents such as file descriptors for this object
     * itself.
     */
    override fun describeContents(): Int = 0

    // Each nullable value is preceded by a presence flag: 0 = null, 1 = present
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Inside with(dest), each unqualified write call goes to dest, and this is the Parcel,
        // which is why nested writeToParcel calls receive this. Worked example: hardware 42 writes
        // int 1 and then long 42. A null hardware writes int 0 and nothing else, and the reader
        // uses that first int to decide whether to read a long.
        with(dest) {
            // id, uid and name go first without flags. id is a non-null Long, writeString accepts
            // a null uid, and the reader's matching readString calls return the same values.
            writeLong(id)
            writeString(uid)
            writeString(name)

            // hardware is a private val, so Kotlin smart-casts it to Long inside the else branch,
            // and no !! is needed.
            if (hardware == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(hardware)
            }

            writeString(firstPhoneNumber)
            writeString(secondPhoneNumber)
            writeString(iconUrl)

            if (changeIconCounter == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(changeIconCounter)
            }

            if (userAccessLevel == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(userAccessLevel)
            }

            if (measureSystem == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(measureSystem)
            }

            if (userMeasureSystem == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(userMeasureSystem)
            }

            // position is a var, so no smart cast is possible and the !! is needed even after the
            // null test. The nested writer appends its own fields right after the flag.
            if (position == null) {
                writeInt(0)
            } else {
                writeInt(1)
                position!!.writeToParcel(this, flags)
            }

            // state is a val, so it is smart-cast and its writer is called directly.
            if (state == null) {
                writeInt(0)
            } else {
                writeInt(1)
                state.writeToParcel(this, flags)
            }

            // A list writes flag 1, then the element count, then each element's own fields. For
            // two sensors the stream is 1, 2, sensor A's fields, sensor B's fields. The reader
            // needs the count to know how many nested reads to make.
            if (sensors == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(sensors.size)
                sensors.forEach { sensor ->
                    sensor.writeToParcel(this, flags)
                }
            }

            if (profileFields == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(profileFields.size)
                profileFields.forEach { profileField ->
                    profileField.writeToParcel(this, flags)
                }
            }

            if (mileageCounter == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(mileageCounter)
            }

            if (engineHoursCounter == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(engineHoursCounter)
            }

            if (gprsCounter == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(gprsCounter)
            }

            // Each trailer pair is written as a Java Serializable object, which Kotlin Pair
            // supports. The reader casts each one back to Pair<String, String>.
            if (trailer == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(trailer!!.size)
                trailer!!.forEach { trailerItem ->
                    writeSerializable(trailerItem)
                }
            }

            if (parameters == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(parameters!!.size)
                parameters!!.forEach { parameter ->
                    parameter.writeToParcel(this, flags)
                }
            }

            // A map is written as its entry count, followed by each entry's key and value
            // alternately, in the map's iteration order. The reader puts the entries back in that
            // same order.
            if (customFields == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(customFields!!.size)
                customFields!!.forEach { customField ->
                    writeLong(customField.key)
                    writeSerializable(customField.value)
                }
            }

            if (adminFields == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(adminFields!!.size)
                adminFields!!.forEach { adminField ->
                    writeLong(adminField.key)
                    writeSerializable(adminField.value)
                }
            }

            // isIconRotate is a var Int?, hence the !! after the flag check.
            if (isIconRotate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(isIconRotate!!)
            }

            if (address == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(address!!.size)
                address!!.forEach { addressItem ->
                    addressItem.writeToParcel(this, flags)
                }
            }

            // The three non-null booleans are stored as int 1 or 0, with no presence flag in
            // front.
            writeInt(if (showDirection) 1 else 0)
            writeInt(if (hasCommands) 1 else 0)
            writeInt(if (hasReportTemplates) 1 else 0)

            if (connectionStatus == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(connectionStatus!!)
            }

            if (serverTimeInMs == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(serverTimeInMs)
            }

            // No presence flag here, because writeSerializable itself records a null time zone,
            // and readSerializable on the reading side returns null for it.
            writeSerializable(serverTimeZone)

            if (lastMessageTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(lastMessageTime)
            }

            // writeStringList records a null list as length -1, and createStringArrayList turns
            // that back into null, so no flag is written.
            writeStringList(videoCommands)

            if (videoSettings == null) {
                writeInt(0)
            } else {
                writeInt(1)
                videoSettings!!.writeToParcel(this, flags)
            }

            // In the shown code, videoTimeline is private and leaves this class only through this
            // parcel write and the equals, hashCode and toString members.
            if (videoTimeline == null) {
                writeInt(0)
            } else {
                writeInt(1)
                videoTimeline!!.writeToParcel(this, flags)
            }

            // attachedDrivers is the last item written. Anything appended after it must also be
            // read after attachedDrivers in createFromParcel, or every later read shifts.
            if (attachedDrivers == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(attachedDrivers!!.size)
                attachedDrivers!!.forEach { driver ->
                    driver.writeToParcel(this, flags)
                }
            }
        }
    }

    /**
     * Compares every property in turn and returns false at the first mismatch. Lists compare
     * element by element in order. Maps compare by their entries regardless of order, so two maps
     * with the same entries built in different orders are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnitModel) return false

        if (id != other.id) return false
        if (uid != other.uid) return false
        if (name != other.name) return false
        if (hardware != other.hardware) return false
        if (firstPhoneNumber != other.firstPhoneNumber) return false
        if (secondPhoneNumber != other.secondPhoneNumber) return false
        if (iconUrl != other.iconUrl) return false
        if (changeIconCounter != other.changeIconCounter) return false
        if (userAccessLevel != other.userAccessLevel) return false
        if (measureSystem != other.measureSystem) return false
        if (userMeasureSystem != other.userMeasureSystem) return false
        if (position != other.position) return false
        if (state != other.state) return false
        if (sensors != other.sensors) return false
        if (profileFields != other.profileFields) return false
        if (mileageCounter != other.mileageCounter) return false
        if (engineHoursCounter != other.engineHoursCounter) return false
        if (gprsCounter != other.gprsCounter) return false
        if (trailer != other.trailer) return false
        if (parameters != other.parameters) return false
        if (customFields != other.customFields) return false
        if (adminFields != other.adminFields) return false
        if (isIconRotate != other.isIconRotate) return false
        if (address != other.address) return false
        if (showDirection != other.showDirection) return false
        if (hasCommands != other.hasCommands) return false
        if (hasReportTemplates != other.hasReportTemplates) return false
        if (connectionStatus != other.connectionStatus) return false
        if (serverTimeInMs != other.serverTimeInMs) return false
        if (serverTimeZone != other.serverTimeZone) return false
        if (lastMessageTime != other.lastMessageTime) return false
        if (videoCommands != other.videoCommands) return false
        if (videoSettings != other.videoSettings) return false
        if (videoTimeline != other.videoTimeline) return false
        if (attachedDrivers != other.attachedDrivers) return false

        return true
    }

    /**
     * Folds every property into one Int using the multiplier 31, with 0 for any null value, so
     * equal instances always produce equal hashes. Worked example: with id 1 the start value is 1,
     * and a null uid makes the next value 31 * 1 + 0 = 31. Because var properties are included,
     * reassigning one after the object is stored in a hash-based collection changes its hash
     * there.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (hardware?.hashCode() ?: 0)
        result = 31 * result + (firstPhoneNumber?.hashCode() ?: 0)
        result = 31 * result + (secondPhoneNumber?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (changeIconCounter?.hashCode() ?: 0)
        result = 31 * result + (userAccessLevel?.hashCode() ?: 0)
        result = 31 * result + (measureSystem?.hashCode() ?: 0)
        result = 31 * result + (userMeasureSystem?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (sensors?.hashCode() ?: 0)
        result = 31 * result + (profileFields?.hashCode() ?: 0)
        result = 31 * result + (mileageCounter?.hashCode() ?: 0)
        result = 31 * result + (engineHoursCounter?.hashCode() ?: 0)
        result = 31 * result + (gprsCounter?.hashCode() ?: 0)
        result = 31 * result + (trailer?.hashCode() ?: 0)
        result = 31 * result + (parameters?.hashCode() ?: 0)
        result = 31 * result + (customFields?.hashCode() ?: 0)
        result = 31 * result + (adminFields?.hashCode() ?: 0)
        result = 31 * result + (isIconRotate?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + showDirection.hashCode()
        result = 31 * result + hasCommands.hashCode()
        result = 31 * result + hasReportTemplates.hashCode()
        result = 31 * result + (connectionStatus?.hashCode() ?: 0)
        result = 31 * result + (serverTimeInMs?.hashCode() ?: 0)
        result = 31 * result + (serverTimeZone?.hashCode() ?: 0)
        result = 31 * result + (lastMessageTime?.hashCode() ?: 0)
        result = 31 * result + (videoCommands?.hashCode() ?: 0)
        result = 31 * result + (videoSettings?.hashCode() ?: 0)
        result = 31 * result + (videoTimeline?.hashCode() ?: 0)
        result = 31 * result + (attachedDrivers?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property, including the private ones. Nested objects appear through their own
     * toString.
     */
    override fun toString(): String {
        return "UnitModel(id=$id, uid=$uid, name=$name, hardware=$hardware, firstPhoneNumber=$firstPhoneNumber, secondPhoneNumber=$secondPhoneNumber, iconUrl=$iconUrl, changeIconCounter=$changeIconCounter, userAccessLevel=$userAccessLevel, measureSystem=$measureSystem, userMeasureSystem=$userMeasureSystem, position=$position, state=$state, sensors=$sensors, profileFields=$profileFields, mileageCounter=$mileageCounter, engineHoursCounter=$engineHoursCounter, gprsCounter=$gprsCounter, trailer=$trailer, parameters=$parameters, customFields=$customFields, adminFields=$adminFields, isIconRotate=$isIconRotate, address=$address, showDirection=$showDirection, hasCommands=$hasCommands, hasReportTemplates=$hasReportTemplates, connectionStatus=$connectionStatus, serverTimeInMs=$serverTimeInMs, serverTimeZone=$serverTimeZone, lastMessageTime=$lastMessageTime, videoCommands=$videoCommands, videoSettings=$videoSettings, videoTimeline=$videoTimeline, attachedDrivers=$attachedDrivers)"
    }

    companion object {
        /**
         * Builds an instance with id -1, every nullable property null and every boolean false.
         * Parceling it writes only zero flags for the nullable parts, plus the fixed id, name,
         * boolean and serializable values.
         */
        fun bannerPlaceholder(): UnitModel {
            return UnitModel(
                id = -1,
                uid = null,
                name = "",
                hardware = null,
                firstPhoneNumber = null,
                secondPhoneNumber = null,
                iconUrl = null,
                changeIconCounter = null,
                userAccessLevel = null,
                measureSystem = null,
                userMeasureSystem = null,
                position = null,
                state = null,
                sensors = null,
                profileFields = null,
                mileageCounter = null,
                engineHoursCounter = null,
                gprsCounter = null,
                trailer = null,
                parameters = null,
                customFields = null,
                adminFields = null,
                isIconRotate = null,
                address = null,
                showDirection = false,
                hasCommands = false,
                hasReportTemplates = false,
                connectionStatus = null,
                serverTimeInMs = null,
                serverTimeZone = null,
                lastMessageTime = null,
                videoCommands = null,
                videoSettings = null,
                videoTimeline = null,
                attachedDrivers = null
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<UnitModel> = object : Parcelable.Creator<UnitModel> {
            // Kotlin evaluates arguments in the order they appear at the call site. These named
            // arguments therefore run their reads in the exact sequence writeToParcel produced,
            // and reordering them breaks the format even though the parameter names still match.
            override fun createFromParcel(parcel: Parcel): UnitModel {
                return UnitModel(
                    id = parcel.readLong(),
                    uid = parcel.readString(),
                    name = parcel.readString()!!,
                    hardware = if (parcel.readInt() == 0) null else {
                        // Reached only when the flag is nonzero. The readInt in the condition has
                        // already consumed the flag, so this read starts at the value itself.
                        parcel.readLong()
                    },
                    firstPhoneNumber = parcel.readString(),
                    secondPhoneNumber = parcel.readString(),
                    iconUrl = parcel.readString(),
                    changeIconCounter = if (parcel.readInt() == 0) null else {
                        parcel.readInt()
                    },
                    userAccessLevel = if (parcel.readInt() == 0) null else {
                        parcel.readLong()
                    },
                    measureSystem = if (parcel.readInt() == 0) null else {
                        parcel.readInt()
                    },
                    userMeasureSystem = if (parcel.readInt() == 0) null else {
                        parcel.readInt()
                    },
                    position = if (parcel.readInt() == 0) null else {
                        // Delegates to the nested type's creator, which must consume exactly the
                        // fields its writeToParcel appended so that the next flag lines up.
                        LocationPoint.CREATOR.createFromParcel(parcel)
                    },
                    state = if (parcel.readInt() == 0) null else {
                        UnitStateModel.CREATOR.createFromParcel(parcel)
                    },
                    sensors = if (parcel.readInt() == 0) null else {
                        // The count is read first. List(size) then calls the lambda size times in
                        // index order, and each call consumes the next element. A count of 0 gives
                        // an empty list, not null.
                        val size = parcel.readInt()
                        List(size) {
                            app.model.Sensor2.CREATOR.createFromParcel(parcel)
                        }
                    },
                    profileFields = if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        List(size) {
                            app.model.ProfileField2.CREATOR.createFromParcel(parcel)
                        }
                    },
                    mileageCounter = if (parcel.readInt() == 0) null else {
                        parcel.readLong()
                    },
                    engineHoursCounter = if (parcel.readInt() == 0) null else {
                        parcel.readLong()
                    },
                    gprsCounter = if (parcel.readInt() == 0) null else {
                        parcel.readLong()
                    },
                    trailer = if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        List(size) {
                            // Casts the deserialized object back to a pair of strings. The type
                            // arguments are not checked at runtime, only the Pair class.
                            parcel.readSerializable() as Pair<String, String>
                        }
                    },
                    parameters = if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        List(size) {
                            app.model.NameValue.CREATOR.createFromParcel(parcel)
                        }
                    },
                    customFields = if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        // mutableMapOf creates an insertion-ordered map, so entries come back in
                        // the order they were written. Each repeat reads a key and then its value,
                        // matching the writer's alternation.
                        mutableMapOf<Long, Pair<String, String>>().apply {
                            repeat(size) {
                                put(
                                    parcel.readLong(),
                                    parcel.readSerializable() as Pair<String, String>
                                )
                            }
                        }
                    },
                    adminFields = if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        mutableMapOf<Long, Pair<String, String>>().apply {
                            repeat(size) {
                                put(
                                    parcel.readLong(),
                                    parcel.readSerializable() as Pair<String, String>
                                )
                            }
                        }
                    },
                    isIconRotate = if (parcel.readInt() == 0) null else {
                        parcel.readInt()
                    },
                    address = if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        List(size) {
                            app.model.AddressModel.CREATOR.createFromParcel(parcel)
                        }
                    },
                    showDirection = parcel.readInt() != 0,
                    hasCommands = parcel.readInt() != 0,
                    hasReportTemplates = parcel.readInt() != 0,
                    connectionStatus = if (parcel.readInt() == 0) null else {
                        parcel.readInt()
                    },
                    serverTimeInMs = if (parcel.readInt() == 0) null else {
                        parcel.readLong()
                    },
                    serverTimeZone = parcel.readSerializable() as SimpleTimeZone?,
                    lastMessageTime = if (parcel.readInt() == 0) null else {
                        parcel.readLong()
                    },
                    videoCommands = parcel.createStringArrayList(),
                    videoSettings = if (parcel.readInt() == 0) null else {
                        VideoSettingsPresentation.CREATOR.createFromParcel(parcel)
                    },
                    videoTimeline = if (parcel.readInt() == 0) null else {
                        VideoTimelinePresentationModel.CREATOR.createFromParcel(
                            parcel
                        )
                    },
                    attachedDrivers = if (parcel.readInt() == 0) null else {
                        // The driver count and driver records are the final reads, mirroring the
                        // last block written in writeToParcel.
                        val size = parcel.readInt()
                        List(size) {
                            app.model.DriverModel.CREATOR.createFromParcel(parcel)
                        }
                    }
                )
            }

            // Supplies the typed array Android needs when it unparcels arrays of this type. Every
            // slot starts as null and is filled later by the caller.
            override fun newArray(size: Int): Array<UnitModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
