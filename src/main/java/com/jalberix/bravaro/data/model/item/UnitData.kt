/*
 * Holds the state of one unit as typed properties backed by the inherited fields map, each reading
 * and writing its own Field key. Readers cast with as?, so a missing key or a value of another
 * type reads as null; only id insists on a value. Setters are private except for messageTime, so
 * the two internal constructors fill the map. Setting position also refreshes the message flag and
 * time, and the first constructor relies on that.
 */
package com.jalberix.bravaro.data.model.item

import com.jalberix.bravaro.data.model.CommandData
import com.jalberix.bravaro.data.model.ParameterData
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.ProfileFieldData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.VideoParamsData

class UnitData() : ItemData() {

    /**
     * Field keys this class stores in the shared map; every typed property below except trailer,
     * customFields and adminFields maps to one of them.
     */
    override val availableFields = setOf(
            Field.ID,
            Field.UID,
            Field.NAME,
            Field.HARDWARE,
            Field.FIRST_PHONE,
            Field.SECOND_PHONE,
            Field.ICON_URL,
            Field.CHANGE_ICON_COUNTER,
            Field.USER_ACCESS_LEVEL,
            Field.MEASURE_SYSTEM,
            Field.POSITION,
            Field.PROPERTY,
            Field.VIDEO_PARAMS,
            Field.ENGINE_HOURS_COUNTER,
            Field.MILEAGE_COUNTER,
            Field.GPRS_COUNTER,
            Field.SENSORS,
            Field.PROFILE_FIELDS,
            Field.COMMANDS,
            Field.PARAMETERS,
            Field.MESSAGE_TIME,
            Field.MESSAGE_FLAG,
            Field.UNIT_CONNECTION_STATUS
    )

    /**
     * Unlike the other readers this one uses !!, so reading id before any id is stored throws
     * instead of returning null. This can happen on an instance made with the public no-argument
     * constructor.
     */
    var id: Long
        get() = fields[Field.ID]!! as Long
        private set(id) {
            fields[Field.ID] = id
        }

    var changeIconCounter: Int?
        get() = fields[Field.CHANGE_ICON_COUNTER] as? Int

        private set(changeIconCounter) {
            fields[Field.CHANGE_ICON_COUNTER] = changeIconCounter
        }

    /**
     * At runtime the cast checks only that the value is a List; the element type is erased, so a
     * list holding other objects still passes and fails later when an element is used.
     */
    var commands: List<CommandData>?
        get() = fields[Field.COMMANDS] as? List<CommandData>
        private set(commandList) {
            fields[Field.COMMANDS] = commandList
        }

    /**
     * A value stored as Int rather than Long fails the as? cast, so storing 5 instead of 5L makes
     * this read null; the same holds for every Long reader here.
     */
    var engineHoursCounter: Long?
        get() = fields[Field.ENGINE_HOURS_COUNTER] as? Long
        private set(engineHoursCounter) {
            fields[Field.ENGINE_HOURS_COUNTER] = engineHoursCounter
        }

    var firstPhoneNumber: String?
        get() = fields[Field.FIRST_PHONE] as? String
        private set(firstPhoneNumber) {
            fields[Field.FIRST_PHONE] = firstPhoneNumber
        }

    var gprsCounter: Long?
        get() = fields[Field.GPRS_COUNTER] as? Long
        private set(gprsCounter) {
            fields[Field.GPRS_COUNTER] = gprsCounter
        }

    var hardware: Long?
        get() = fields[Field.HARDWARE] as? Long
        private set(hardware) {
            fields[Field.HARDWARE] = hardware
        }

    var iconUrl: String?
        get() = fields[Field.ICON_URL] as? String
        private set(iconUrl) {
            fields[Field.ICON_URL] = iconUrl
        }

    var measureSystem: Int?
        get() = fields[Field.MEASURE_SYSTEM] as? Int
        private set(measureSystem) {
            fields[Field.MEASURE_SYSTEM] = measureSystem
        }

    var mileageCounter: Long?
        get() = fields[Field.MILEAGE_COUNTER] as? Long
        private set(mileageCounter) {
            fields[Field.MILEAGE_COUNTER] = mileageCounter
        }

    var name: String?
        get() = fields[Field.NAME] as? String
        private set(name) {
            fields[Field.NAME] = name
        }

    var parameters: List<ParameterData>?
        get() = fields[Field.PARAMETERS] as? List<ParameterData>
        private set(parameters) {
            fields[Field.PARAMETERS] = parameters
        }

    var position: PositionData?
        get() = fields[Field.POSITION] as? PositionData
        /**
         * A null position replaces POSITION but leaves the previous flag and time in place, and a
         * position with a null flag still updates the time. For a flag of 3, MESSAGE_FLAG becomes
         * 3L, the Long that messageFlag reads.
         */
        private set(position) {
            fields[Field.POSITION] = position
            // The message flag and time follow the last known position
            position?.flag?.let { fields[Field.MESSAGE_FLAG] = it.toLong() }
            if (position != null) {
                fields[Field.MESSAGE_TIME] = position.time
            }
        }

    var profileFields: List<ProfileFieldData>?
        get() = fields[Field.PROFILE_FIELDS] as? List<ProfileFieldData>
        private set(profileFieldList) {
            fields[Field.PROFILE_FIELDS] = profileFieldList
        }

    var property: UnitPropertyData?
        get() = fields[Field.PROPERTY] as? UnitPropertyData
        private set(property) {
            fields[Field.PROPERTY] = property
        }

    var secondPhoneNumber: String?
        get() = fields[Field.SECOND_PHONE] as? String
        private set(secondPhoneNumber) {
            fields[Field.SECOND_PHONE] = secondPhoneNumber
        }

    var sensors: List<SensorData>?
        get() = fields[Field.SENSORS] as? List<SensorData>
        private set(sensors) {
            fields[Field.SENSORS] = sensors
        }

    var uid: String?
        get() = fields[Field.UID] as? String
        private set(uid) {
            fields[Field.UID] = uid
        }

    var unitConnectionStatus: Int?
        get() = fields[Field.UNIT_CONNECTION_STATUS] as? Int
        private set(unitConnectionStatus) {
            fields[Field.UNIT_CONNECTION_STATUS] = unitConnectionStatus
        }

    var userAccessLevel: Long?
        get() = fields[Field.USER_ACCESS_LEVEL] as? Long
        private set(userAccessLevel) {
            fields[Field.USER_ACCESS_LEVEL] = userAccessLevel
        }

    var videoParams: VideoParamsData?
        get() = fields[Field.VIDEO_PARAMS] as? VideoParamsData
        private set(videoParams) {
            fields[Field.VIDEO_PARAMS] = videoParams
        }

    /**
     * The only publicly writable property, so callers can change the message time without
     * replacing the position; a later position update overwrites it again.
     */
    var messageTime: Long?
        get() = fields[Field.MESSAGE_TIME] as? Long
        set(value) {
            fields[Field.MESSAGE_TIME] = value
        }

    var messageFlag: Long?
        get() = fields[Field.MESSAGE_FLAG] as? Long
        private set(value) {
            fields[Field.MESSAGE_FLAG] = value
        }

    /**
     * These default to null and live outside the fields map; the first constructor sets them, and
     * callers can too because their setters are public.
     */
    var trailer: List<Trailer>? = null

    var customFields: Map<Long, Pair<String, String>>? = null

    var adminFields: Map<Long, Pair<String, String>>? = null

    /**
     * Writes each argument through its setter, null values included; parameters with defaults may
     * be left out by callers.
     */
    internal constructor(
            id: Long,
            uid: String?,
            name: String?,
            hardware: Long?,
            firstPhoneNumber: String?,
            secondPhoneNumber: String?,
            iconUrl: String?,
            changeIconCounter: Int?,
            userAccessLevel: Long?,
            measureSystem: Int?,
            position: PositionData?,
            property: UnitPropertyData?,
            videoParams: VideoParamsData? = null,
            mileageCounter: Long?,
            engineHoursCounter: Long?,
            gprsCounter: Long?,
            sensors: List<SensorData>?,
            profileFields: List<ProfileFieldData>?,
            commands: List<CommandData>? = null,
            trailer: List<Trailer>? = null,
            customFields: Map<Long, Pair<String, String>>? = null,
            adminFields: Map<Long, Pair<String, String>>? = null,
            parameters: List<ParameterData>? = null,
            unitConnectionStatus: Int? = null,
            messageTime: Long? = null
    ) : this() {
        this.id = id
        this.uid = uid
        this.name = name
        this.hardware = hardware
        this.firstPhoneNumber = firstPhoneNumber
        this.secondPhoneNumber = secondPhoneNumber
        this.iconUrl = iconUrl
        this.changeIconCounter = changeIconCounter
        this.userAccessLevel = userAccessLevel
        this.measureSystem = measureSystem
        // Also writes MESSAGE_FLAG and MESSAGE_TIME through the position setter, so this must stay
        // before the messageTime step below.
        this.position = position
        this.property = property
        this.videoParams = videoParams
        this.mileageCounter = mileageCounter
        this.engineHoursCounter = engineHoursCounter
        this.gprsCounter = gprsCounter
        this.sensors = sensors
        this.profileFields = profileFields
        this.trailer = trailer
        this.customFields = customFields
        this.adminFields = adminFields
        this.parameters = parameters
        this.commands = commands
        this.unitConnectionStatus = unitConnectionStatus
        // Only a non-null messageTime overrides: with position.time 100 and messageTime 200 the
        // stored time is 200, while a null messageTime keeps 100.
        messageTime?.let { this.messageTime = it }
    }

    /**
     * Builds a unit carrying its id plus a single field, storing id first; the value goes in
     * through put from the base type.
     */
    internal constructor(id: Long, field: Field, value: Any) : this() {
        this.id = id
        put(field, value)
    }
}
