/*
 * Keeps a user's settings as entries in the `fields` map inherited from PropertyData, one entry
 * per Field key. The constructor takes every setting as a plain parameter, and the init block
 * writes each one into `fields`. After that, the map is the only store. Every property reads its
 * entry back with a cast, and most use safe casts that give null when the entry is missing or has
 * the wrong type. A few properties are var and write straight into the map. The rest are set only
 * through private helpers, which only init calls.
 */
package com.jalberix.bravaro.data.model.item

import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.UserNotificationModel

/**
 * All parameters but `hosting` and `newMonitoringMode` default to null. Those two are non-null,
 * which keeps the hard-cast getters isHosting and newMonitoringMode from failing on an object
 * built through this constructor.
 */
class UserPropertyData(email: String? = null, hosting: Boolean = true,
                       mobileMonitoringUnitIds: List<Long>? =null,
                       hostingMonitoringUnitIds:List<Long>? =null,
                       hostingMonitoringUnitsCreatedIds: List<Long>? =null,
                       mobileMonitoringUnitsCreatedIds: List<Long>? =null,
                       mobileMonitoringGroupIds: Map<Long, List<Long>>? =null,
                       hostingMonitoringGroupIds: Map<Long, List<Long>>? =null,
                       mapLayer: Int? =null,
                       geofenceInsteadAddress: Int? =null,
                       geoDataSource: String? =null,
                       timeZone: Int? =null,
                       addressFormat: String? =null,
                       showDirection: Boolean? =null,
                       notifications: List<UserNotificationModel>? =null,
                       mapZonesOld: String? =null,
                       mapZones: String? =null,
                       znsn: String? =null,
                       zlg: String? =null,
                       ringtoneId: Int? =null,
                       gprsDuration: Long?=null,
                       moveDuration:Long?=null,
                       mapSettings: Int?=null,
                       newMonitoringMode:MonitoringMode = MonitoringMode.NOT_SET) : PropertyData(){

    /**
     * `as?` on a generic type checks only that the stored value is a List. Element types are
     * erased at runtime, so a list of other values passes here and fails only when an element is
     * read as Long.
     */
    var mobileMonitoringUnitIds: List<Long>?
        get() = fields[Field.MOBILE_MONU] as? List<Long>
        set(value) {
            fields[Field.MOBILE_MONU] = value
        }

    /**
     * Read-only from outside. The value comes only from setHostingMonitoringUnitIds, which init
     * calls once.
     */
    val hostingMonitoringUnitIds: List<Long>?
        get() = fields[Field.HOSTING_MONU] as? List<Long>

    /**
     * As with the unit id lists, the safe cast checks only that the value is a Map, not its key or
     * list element types.
     */
    val hostingMonitoringGroupIds: Map<Long, List<Long>>?
        get() = fields[Field.HOSTING_MONGR] as? Map<Long, List<Long>>

    var mobileMonitoringGroupIds: Map<Long, List<Long>>?
        get() = fields[Field.MOBILE_MONGR] as? Map<Long, List<Long>>
        set(value) {
            fields[Field.MOBILE_MONGR] = value
        }

    /**
     * `!!` throws NullPointerException if IS_HOSTING holds null or is absent, and the plain cast
     * throws ClassCastException for a non-Boolean. Init always stores the non-null `hosting`
     * argument.
     */
    val isHosting
        get() = fields[Field.IS_HOSTING]!! as Boolean
    val mapLayer
        get() = fields[Field.MAP_LAYER] as? Int
    val geofenceInsteadAddress
        get() = fields[Field.GEOFENCE_INSTEAD_ADDRESS] as? Int
    val geoDataSource
        get() = fields[Field.GEO_DATA_SOURCE] as? String
    val timeZone
        get() = fields[Field.TIME_ZONE] as? Int
    val addressFormat
        get() = fields[Field.ADDRESS_FORMAT] as? String
    val showDirection
        get() = fields[Field.SHOW_DIRECTION] as? Boolean
    /**
     * The property name differs from its key: notifications are kept under Field.MESSAGES.
     */
    val notifications
        get() = fields[Field.MESSAGES] as? MutableList<UserNotificationModel>
    /**
     * This setter is public, so unlike most settings the map zone strings can be replaced after
     * construction. The new value goes straight into `fields`.
     */
    var mapZonesOld
        get() = fields[Field.MAP_ZONES_OLD] as? String
        set(value) {
            fields[Field.MAP_ZONES_OLD] = value
        }
    var mapZones
        get() = fields[Field.MAP_ZONES] as? String
        set(value) {
            fields[Field.MAP_ZONES] = value
        }
    val znsn: String?
        get() = fields[Field.MAP_ZNSN] as? String
    val zlg
        get() = fields[Field.MAP_ZLG] as? String
    /**
     * Unlike the `as?` getters, `as Int?` lets null through but throws ClassCastException if
     * RINGTONE_ID holds a non-Int value. GPRS_DURATION and MOVE_DURATION below behave the same way
     * with Long.
     */
    val ringtoneId
        get() = fields[Field.RINGTONE_ID] as Int?
    val gprsDuration
        get() = fields[Field.GPRS_DURATION] as Long?
    val moveDuration
        get() = fields[Field.MOVE_DURATION] as Long?
    val mapSettings
        get() = fields[Field.MAP_SETTINGS] as? Int

    /**
     * The created-id lists are stored under MOBILE_MONUNITSUPDATE and HOSTING_MONUNITSUPDATE, not
     * under the MONU keys that the plain unit id lists use.
     */
    val mobileMonitoringUnitsCreatedIds: List<Long>?
        get() = fields[Field.MOBILE_MONUNITSUPDATE] as? List<Long>

    val hostingMonitoringUnitsCreatedIds: List<Long>?
        get() = fields[Field.HOSTING_MONUNITSUPDATE] as? List<Long>

    /**
     * The hard cast throws if MONITORING_MODE is null or absent. Init always stores a value,
     * NOT_SET when none is given, and the setter's type is non-null, so later writes keep the
     * entry filled.
     */
    var newMonitoringMode
        get() = fields[Field.MONITORING_MODE] as MonitoringMode
        set(value) {
            fields[Field.MONITORING_MODE] = value
        }

    val email
        get() = fields[Field.EMAIL] as? String

    /**
     * Overrides PropertyData's availableFields with the set of Field keys given here. Kotlin runs
     * property initializers and init blocks in declaration order, so this set exists before the
     * init block below runs.
     */
    override val availableFields = setOf(Field.EMAIL, Field.IS_HOSTING, Field.MAP_LAYER, Field.GEOFENCE_INSTEAD_ADDRESS,
            Field.MOBILE_MONU, Field.MOBILE_MONUNITSUPDATE, Field.HOSTING_MONU, Field.HOSTING_MONUNITSUPDATE,
            Field.MOBILE_MONGR, Field.HOSTING_MONGR, Field.TIME_ZONE, Field.ADDRESS_FORMAT, Field.SHOW_DIRECTION,
            Field.MESSAGES, Field.MAP_ZONES_OLD, Field.MAP_ZONES, Field.MAP_ZNSN, Field.MAP_ZLG, Field.RINGTONE_ID,
            Field.GPRS_DURATION, Field.MOVE_DURATION, Field.MONITORING_MODE, Field.MAP_SETTINGS)

    /**
     * Writes each constructor argument into `fields` under its own key, null values included. No
     * two writes share a key, so their order does not change the result. Properties with public
     * setters are assigned through them, and the others through the private helpers below.
     */
    init {
        setEmail(email)
        setHosting(hosting)
        setMapLayer(mapLayer)
        setGeofenceInsteadAddress(geofenceInsteadAddress)
        setGeoDataSource(geoDataSource)
        // `this.` selects the property. Inside init the bare name means the constructor parameter,
        // which shadows the property of the same name.
        this.mobileMonitoringUnitIds = mobileMonitoringUnitIds
        setHostingMonitoringUnitsCreatedIds(hostingMonitoringUnitsCreatedIds)
        setMobileMonitoringUnitsCreatedIds(mobileMonitoringUnitsCreatedIds)
        setHostingMonitoringUnitIds(hostingMonitoringUnitIds)
        this.mobileMonitoringGroupIds = mobileMonitoringGroupIds
        setHostingMonitoringGroupIds(hostingMonitoringGroupIds)
        setTimeZone(timeZone)
        setAddressFormat(addressFormat)
        setShowDirection(showDirection)
        setNotifications(notifications)
        this.mapZonesOld = mapZonesOld
        this.mapZones = mapZones
        setZnsn(znsn)
        setZlg(zlg)
        setRingtoneId(ringtoneId)
        setGprsDuration(gprsDuration)
        setMoveDuration(moveDuration)
        setMapSettings(mapSettings)
        this.newMonitoringMode = newMonitoringMode
    }

    /**
     * Private and called only from init, so the email entry cannot be changed through this class
     * after construction.
     */
    private fun setEmail(email: String?) {
        fields[Field.EMAIL] = email
    }

    private fun setHosting(hosting: Boolean) {
        fields[Field.IS_HOSTING] = hosting
    }

    private fun setMapLayer(mapLayer: Int?) {
        fields[Field.MAP_LAYER] = mapLayer
    }

    private fun setAddressFormat(addressFormat: String?) {
        fields[Field.ADDRESS_FORMAT] = addressFormat
    }

    private fun setTimeZone(timeZone: Int?) {
        fields[Field.TIME_ZONE] = timeZone
    }

    private fun setZnsn(znsn: String?) {
        fields[Field.MAP_ZNSN] = znsn
    }

    private fun setGeofenceInsteadAddress(geofenceInsteadAddress: Int?) {
        fields[Field.GEOFENCE_INSTEAD_ADDRESS] = geofenceInsteadAddress
    }

    private fun setHostingMonitoringUnitIds(hostingMonitoringUnitIds: List<Long>?) {
        fields[Field.HOSTING_MONU] = hostingMonitoringUnitIds
    }

    private fun setMobileMonitoringUnitsCreatedIds(mobileMonitoringUnitsCreatedIds: List<Long>?) {
        fields[Field.MOBILE_MONUNITSUPDATE] = mobileMonitoringUnitsCreatedIds
    }

    private fun setHostingMonitoringUnitsCreatedIds(hostingMonitoringUnitsCreatedIds: List<Long>?) {
        fields[Field.HOSTING_MONUNITSUPDATE] = hostingMonitoringUnitsCreatedIds
    }

    private fun setHostingMonitoringGroupIds(hostingMonitoringGroupIds: Map<Long, List<Long>>?) {
        fields[Field.HOSTING_MONGR] = hostingMonitoringGroupIds
    }

    private fun setShowDirection(showDirection: Boolean?) {
        fields[Field.SHOW_DIRECTION] = showDirection
    }

    private fun setNotifications(notifications: List<UserNotificationModel>?) {
        fields[Field.MESSAGES] = notifications
    }

    private fun setGeoDataSource(geoDataSource: String?) {
        fields[Field.GEO_DATA_SOURCE] = geoDataSource
    }

    private fun setZlg(zlg: String?) {
        fields[Field.MAP_ZLG] = zlg
    }

    private fun setRingtoneId(ringtoneId: Int?) {
        fields[Field.RINGTONE_ID] = ringtoneId
    }

    private fun setGprsDuration(gprsDuration: Long?) {
        fields[Field.GPRS_DURATION] = gprsDuration
    }

    private fun setMoveDuration(moveDuration: Long?) {
        fields[Field.MOVE_DURATION] = moveDuration
    }

    /**
     * Like the other private writers, it stores the value as given, null included, without
     * checking it.
     */
    private fun setMapSettings(mapSettings: Int?) {
        fields[Field.MAP_SETTINGS] = mapSettings
    }


}
