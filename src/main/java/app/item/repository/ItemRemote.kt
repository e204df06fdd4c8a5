/*
 * Declares the server calls for units, groups and their data. Every call carries the session id
 * sid. The unit load and update calls return lists keyed by ObjectType, the key type
 * ItemLocal.saveItems also takes. Polling comes in two forms: one returns events together with
 * unit states, and one returns events only.
 */
package app.item.repository

import app.access.ObjectType
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.ProfileTypeLibraryItemData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.UnitIconData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.repository.notification.NotificationData

/**
 * Remote calls for units, unit groups and their data.
 */
interface ItemRemote {
    /**
     * All four id and flag lists are nullable. sid and eventsEnabled are always required.
     */
    fun loadUnitsByFlags(
        initFlags: List<Long>?,
        eventsFlags: List<Long>?,
        destroyIds: List<Long>?,
        updateIds: List<Long>?,
        sid: String,
        eventsEnabled: Boolean
    ): Map<ObjectType, List<*>>

    /**
     * One poll returns two results: the events first and the unit states second. pollEventList
     * returns only the first part.
     */
    fun pollEvents(sessionIds: Map<ObjectType, Set<Long>>, sid: String): Pair<EventsResult, UnitsStateResult>

    fun getSensors(id: Long, sid: String): List<SensorData>

    fun getUnits(sid: String): List<UnitData>

    /**
     * Same parameters as loadUnitsById, in the same order: ids, then eventsEnabled, then sid.
     */
    fun getUnitsByIdsWithMessages(updateIds: List<Long>?, eventsEnabled: Boolean, sid: String): Map<ObjectType, List<*>>

    fun pollEventList(sessionIds: Map<ObjectType, Set<Long>>, sid: String): EventsResult

    fun setMonitoringUnits(unitsIdsList: List<Long>, unitId: Long, sid: String)

    fun getUnitGroups(sid: String): List<GroupData>

    fun getItemName(unitId: Long, sid: String): String

    fun resetMonitoringUnitsUpdate(unitId: Long, sid: String)

    fun getProfileTypes(sid: String): List<ProfileTypeLibraryItemData>

    fun getResources(sid: String): List<ResourceData>

    fun updateUnitsFlags(unitIds: List<Long>, activate: Boolean, sid: String): Map<ObjectType, List<*>>

    /**
     * Takes a map from one id to a list of ids, unlike setMonitoringUnits, which takes one flat
     * list.
     */
    fun setMonitoringGroups(unitsIdsList: Map<Long, List<Long>>, unitId: Long, sid: String)

    fun setZones(id: Long, param: String, sid: String)

    /**
     * ids is nullable but monitoringUnits is not.
     */
    fun updateMonitoringUnits(
        unitId: Long,
        ids: List<Long>?,
        monitoringUnits: List<Long>,
        sid: String,
        eventsEnabled: Boolean
    ): Map<ObjectType, List<*>>

    fun getAllUnits(sid: String): List<UnitData>

    fun countUnits(hardwareTypeId: Long, sid: String): Int

    /**
     * Settings are Int, Int, String triples, the same element type getVideoSettings returns per
     * unit id.
     */
    fun setChannelSettings(sid: String, itemId: Long, settings: List<Triple<Int, Int, String>>)

    fun loadUnitsById(updateIds: List<Long>?, eventsEnabled: Boolean, sid: String): Map<ObjectType, List<*>>

    fun setMonitoringMode(mode: MonitoringMode, unitId: Long, sid: String)

    /**
     * endTime comes before startTime in this parameter list, so positional callers must keep that
     * order.
     */
    fun getPositions(
        sid: String,
        unitId: Long,
        endTime: Long,
        startTime: Long,
        loadLocation: Boolean,
        count: Long
    ): List<PositionData>

    fun getNotifications(templateId: Long, sid: String): List<NotificationData>

    /**
     * name, imagePath and imageRotation are each nullable, so one call can leave out any of the
     * three.
     */
    fun updateItemProperties(id: Long, name: String?, imagePath: String?, imageRotation: Boolean?, sid: String)

    /**
     * Returns a UnitsStateResult, the same type as the second part of pollEvents.
     */
    fun getMeasureSettings(lang: String, measureUnits: Int, sid: String): UnitsStateResult

    /**
     * unitIds is a primitive LongArray, unlike the List<Long> of the other calls. The result maps
     * each unit id to its settings triples.
     */
    fun getVideoSettings(unitIds: LongArray, sid: String): Map<Long, List<Triple<Int, Int, String>>>

    fun updateMonitoringUnitsList(unitId: Long, monitoringUnits: List<Long>, sid: String)

    // The icons of the server's unit icon library (library 0, the one unit images are taken from)
    fun getUnitIcons(sid: String): List<UnitIconData>
}
