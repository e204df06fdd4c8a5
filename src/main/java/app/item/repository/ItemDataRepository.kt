/*
 * Bridges unit, group, sensor and video-setting requests between a remote item service, a local
 * unit store and the session store. Reads mostly come from the local store and are mapped into
 * domain objects with session values such as sid, mapping options, server time and drivers.
 * Changes usually call the remote side first, then update the local store, then notify listeners
 * through eventObservable. Ids passed to deleteUnit are queued and loaded in batches on an IO
 * coroutine, and setHiddenList clears the record of loaded ids. getPositionList keeps the last
 * loaded track in positions, which getPosition searches.
 */
package app.item.repository

import app.access.ExtendedAccessRight
import app.access.ObjectType
import app.access.ResourceAccessRight
import app.api.UnitRepository
import app.config.EndpointConfig
import app.event.EventListener
import app.event.EventType
import app.mapper.toUnitState
import app.notification2.toUnitStreamsSettingsData
import app.repository.BaseRepository
import app.session2.SessionContract
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.toDomainModels
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Driver
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.Parameter
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.Resource
import com.jalberix.bravaro.domain.entities.Sensor
import com.jalberix.bravaro.domain.entities.SensorState
import com.jalberix.bravaro.domain.entities.SimpleUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.video.StreamCamera
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentSkipListSet
import kotlin.math.abs

class ItemDataRepository(
    private val itemRemote: ItemRemote,
    private val itemLocal: ItemLocal,
    private val sessionLocal: SessionContract,
    private val eventObservable: EventListener
) : BaseRepository(), UnitRepository {

    /**
     * The pending batch load started by deleteUnit. While it is non-null and active, new ids only
     * join idUnitsForChecking and wait for it.
     */
    private var unitsJob: Job? = null
    /**
     * Holds the last value returned by getItemName in getUnitProperty. Other methods take the
     * session id from sessionLocal, not from this field.
     */
    var sid: String = ""
    /**
     * The last track loaded by getPositionList. getPosition returns null until a non-empty track
     * has been loaded here.
     */
    var positions = emptyList<Position>()

    /**
     * Ids that a deleteUnit batch has already requested. deleteUnit does not queue them again
     * until setHiddenList clears this set.
     */
    private val iIdsUsedFilter: MutableSet<Long> = mutableSetOf()

    /**
     * A null driver list gives an empty result, so units still map when the session holds no
     * drivers.
     */
    private fun filterDriversByUnit(unitId: Long, allDrivers: List<Driver>?): List<Driver> {
        return allDrivers.orEmpty().filter { it.boundUnitId == unitId }
    }

    /**
     * Ids waiting for the next batch. A skip-list set keeps each id once, in sorted order, and
     * allows adds while the IO coroutine drains it.
     */
    private val idUnitsForChecking = ConcurrentSkipListSet<Long>()
    private val ioScope = CoroutineScope(Dispatchers.IO)

    override fun deleteUnit(unitId: Long) {

        // Ids loaded since the last setHiddenList are not queued again. The check below still
        // runs, so ids already waiting get scheduled.
        if (!iIdsUsedFilter.contains(unitId)) {
            idUnitsForChecking.add(unitId)
        }

        if (idUnitsForChecking.isNotEmpty()) {
            // Only one batch job runs at a time. If one is active, this id waits in the queue for
            // it or for the job it chains.
            if (unitsJob == null || !unitsJob!!.isActive) {

                // Batches ids requested within 500 ms into a single load
                unitsJob = ioScope.launch {
                    // Ids that arrive during this delay share one request. For example, calls with
                    // 5, 7 and 5 inside 500 ms give one loadUnitsById call with [5, 7].
                    delay(500)
                    try {
                        val idUnitsForBatch: List<Long>
                        synchronized(idUnitsForChecking) {
                            idUnitsForBatch = idUnitsForChecking.toList()
                        }
                        // Only the snapshot is removed, so ids added after the snapshot stay
                        // queued for the next batch.
                        idUnitsForChecking.removeAll(idUnitsForBatch.toSet())

                       val itemApiResponse = itemRemote
                           .loadUnitsById(idUnitsForBatch, true, sessionLocal.getSid())
                        // The response is keyed by object type. Units are saved only when an
                        // AVL_UNIT entry is present.
                        if (itemApiResponse.containsKey(ObjectType.AVL_UNIT)) {
                            val units = itemApiResponse[ObjectType.AVL_UNIT] as List<UnitData>
                            itemLocal.saveUnits(units)
                        }
                        // Ids are marked as loaded even when the response had no units. If
                        // loadUnitsById throws, this line is skipped, so those ids can be queued
                        // by a later call.
                        iIdsUsedFilter.addAll(idUnitsForBatch)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The job is cleared before the recursive call, so that call can launch a new
                    // job. It then processes any ids that arrived during the load.
                    unitsJob = null
                    idUnitsForChecking.firstOrNull()?.let { deleteUnit(it) }
                }
            }
        }
    }

    /**
     * Returns the item name from the remote side and also stores it in the sid field.
     */
    override fun getUnitProperty(id: Long, sid: String): String {
        return withTry {
            this.sid = itemRemote.getItemName(id, sid)
            this.sid
        }
    }

    /**
     * Filtering counts as enabled when the session returns any ids for the current monitoring flag
     * and showAllUnits.
     */
    override fun isUnitFilterEnabled(showAllUnits: Boolean): Boolean {
        val isAll = sessionLocal.getMonitoringFlag()
        return sessionLocal.getUnitIdsFiltered(isAll, showAllUnits).isNotEmpty()
    }

    override val resources: List<Resource> get() {
        return withTry {
            // Resource ids cached in the session are used first. The remote side is asked only
            // when getResourceIds returns null, so a cached empty list gives an empty result with
            // no request.
            sessionLocal.getResourceIds()?.map { Resource(it.toLong()) } ?: run {
                val resources = itemRemote.getResources(sessionLocal.getSid())
                sessionLocal.setResourceIds(resources.map { it.id.toString() })
                resources.toResourceList()
            }
        }
    }

    override fun getPositionList(sid: String, id: Long, fromTime: Long, toTime: Long): List<Position?> {
        return withTry {
            // positions is emptied before the request, so a failed load leaves no old track behind
            // for getPosition.
            positions = emptyList()
            positions = itemRemote.getPositions(sid, id, fromTime, toTime, true, Int.MAX_VALUE.toLong())
                .map { it.toPosition() }
            positions
        }
    }

    /**
     * Works out which units to load and which to drop so that the local store matches the
     * session's selection. It then updates units, groups and session group membership, and finally
     * notifies UNIT_UPDATE.
     */
    override fun setHiddenList(showAllUnits: Boolean) {
        withTry {
            val wasShowAll = sessionLocal.getMonitoringFlag()

            val allUnits = getAllUnits()

            val selectedIds = sessionLocal.getUnitIdsFiltered(wasShowAll, showAllUnits)
            val currentUnitIds = allUnits.map { it.id }
            // Selected ids not loaded yet are to be added, and loaded ids not selected are to be
            // removed. With selected [1, 2, 3] and loaded [2, 4], the result is filter [1, 3] and
            // unfilter [4].
            var idUnitsForFiltering = selectedIds.filterNot { currentUnitIds.contains(it) }
            var idUnitsForUnfiltering = currentUnitIds.filterNot { selectedIds.contains(it) }

            val itemsIdsForUpdating = sessionLocal.getMonitoredUnitIds()
            val groupIds = sessionLocal.getGroupIds(selectedIds)

            // Clearing this set lets deleteUnit request any id again after the selection changes.
            iIdsUsedFilter.clear()
            var unitsForUpdate: List<UnitData> = ArrayList()
            var groupsForUpdate: List<com.jalberix.bravaro.data.model.GroupData> = ArrayList()

            // "Selected" mode -> expand group children into filter and drop from unfilter
            if (!showAllUnits) {

                // In selected mode, each selected group adds its units to the filter list. A group
                // id missing from loadedGroups adds nothing. With group 10 holding [4, 5], filter
                // [1, 3] becomes [1, 3, 4, 5] and unfilter [4] becomes empty.
                val loadedGroups = itemRemote.getUnitGroups(sessionLocal.getSid())
                val updatedIdsForFiltering = idUnitsForFiltering.toMutableSet()
                groupIds.forEach { groupId ->
                    val group = loadedGroups.find { it.id == groupId }
                    updatedIdsForFiltering.addAll(group?.unitIds ?: emptyList())
                }
                idUnitsForFiltering = updatedIdsForFiltering.toList()

                idUnitsForUnfiltering = idUnitsForUnfiltering.filterNot { idUnitsForFiltering.contains(it) }
            }

            val unitsAddList = mutableListOf<Long>()
            val unitsRemoveList = mutableListOf<Long>()

            // In partial-load mode, all selected ids are requested, none are removed, and the
            // session is flagged for a pending reload instead.
            if (sessionLocal.isPartialLoad()) {
                unitsAddList.addAll(selectedIds)
                unitsRemoveList.addAll(emptyList())
                sessionLocal.setPendingReload(true)
            } else {
                unitsAddList.addAll(idUnitsForFiltering)
                unitsRemoveList.addAll(idUnitsForUnfiltering)
            }

            // Group ids are sent only in selected mode, and monitored unit ids only in show-all
            // mode.
            val response =itemRemote.loadUnitsByFlags(
                unitsAddList,
                unitsRemoveList,
                if (!showAllUnits) groupIds else null,
                if (showAllUnits) itemsIdsForUpdating else null,
                sessionLocal.getSid(),
                true
            )

            // Without an AVL_UNIT entry the update list stays empty, but updateUnits still runs,
            // so the removals are applied.
            if (response.containsKey(ObjectType.AVL_UNIT)) {
                unitsForUpdate = response[ObjectType.AVL_UNIT] as List<UnitData>
            }
            // Removing units
            itemLocal.updateUnits(unitsForUpdate, unitsRemoveList)

            if (response.containsKey(ObjectType.AVL_UNIT_GROUP)) {
                groupsForUpdate = response[ObjectType.AVL_UNIT_GROUP] as List<com.jalberix.bravaro.data.model.GroupData>
            }
            // Monitored unit ids are passed to updateGroups only in show-all mode.
            itemLocal.updateGroups(
                groupsForUpdate, if (showAllUnits) itemsIdsForUpdating else emptyList()
            )

            // Session group membership is rebuilt as group id to unit ids, under the monitoring
            // flag read before the change.
            if (groupsForUpdate.isNotEmpty()) {
                val updatedData = HashMap<Long, List<Long>>()
                groupsForUpdate.forEach { updatedData[it.id] = it.unitIds }
                sessionLocal.updateGroupUnits(updatedData, wasShowAll)
            }
            eventObservable.notify(EventType.UNIT_UPDATE)
        }
    }

    /**
     * Loads every unit from the remote side. It keeps only units that have video params whose
     * statusFlags is neither 0 nor 1, and whose access level holds all six required rights. A null
     * access level counts as 0, so such units are dropped.
     */
    override val appUnits: List<AppUnit> get() {
        return withTry {

            val requiredMask =
                ResourceAccessRight.VIEW.mask or
                        ResourceAccessRight.VIEW_PROPERTIES.mask or
                        ExtendedAccessRight.VIEW_CONNECTIVITY_SETTINGS.mask or
                        ExtendedAccessRight.EXECUTE_COMMANDS.mask or
                        ExtendedAccessRight.VIEW_CMD.mask or
                        ExtendedAccessRight.EDIT_CMD.mask

            itemRemote.getAllUnits(sessionLocal.getSid())
                .filter { unit ->
                    val videoParams = unit.videoParams
                    videoParams != null && videoParams.statusFlags != 0 && (videoParams.statusFlags != 1)
                }
                .filter { ((it.userAccessLevel ?: 0L) and requiredMask) == requiredMask }
                .toAppUnits(
                    sessionLocal.getSid(),
                    sessionLocal.getUnitMappingOptions(),
                    sessionLocal.getServerTime(),
                    sessionLocal.getUnitMappingFormat(),
                    sessionLocal.getUnitMappingFlags()
                )
        }
    }

    override val simpleUnits: List<SimpleUnit> get() {
        return withTry {
            itemRemote
                .getUnits(sessionLocal.getSid())
                .toSimpleUnits(sessionLocal.getSid())
        }
    }

    /**
     * Each triple is camera id, flags and label. Blank labels are skipped, and bit 0 of the flags
     * becomes the fourth StreamCamera argument. For example, (3, 5, "Front") gives camera 3 with
     * true, since 5 and 1 equals 1. The remote call comes first, so if it throws, the session
     * settings stay unchanged.
     */
    override fun updateUnitCounters(
        itemId: Long,
        settings: List<Triple<Int, Int, String>>
    ) {
        itemRemote.setChannelSettings(
            sessionLocal.getSid(),
            itemId,
            settings
        )
        val existingSettings = sessionLocal.getUnitStreamsSettings(itemId)
        val createdUnit = UnitStreamsSettings().apply {
            // Map visibility is kept from the stored settings and defaults to true when none
            // exist.
            isMainMapVisible = existingSettings?.isMapVisible ?: true
        }
        settings.forEach { unit ->
            if (unit.third.isNotBlank()) {
                val camera = StreamCamera(unit.first, unit.third, false, (unit.second and 1) != 0)
                // A camera with the same id keeps its stored visibility. New cameras keep the
                // value set by the constructor.
                existingSettings?.camerasList?.find { it.id == unit.first }?.let {
                    camera.isVisible = it.isVisible
                }
                createdUnit.camerasList.add(camera)
            }
        }
        sessionLocal.saveUnitStreamsSettings(itemId, createdUnit.toUnitStreamsSettingsData())
        eventObservable.notify(EventType.VIDEO_SETTINGS_UPDATED)
    }

    override val groups: List<Group> get() {
        return withTry {
            itemRemote.getUnitGroups(
                sessionLocal.getSid()
            ).toGroups(sessionLocal.getSid())
        }
    }

    /**
     * The remote update runs first, with no withTry, so a failure leaves the local store
     * unchanged. Each non-null argument then updates only its own local field.
     */
    override fun updateUnitProperty(id: Long, name: String?, icon: String?, iconColor: Boolean?) {
        itemRemote.updateItemProperties(id, name, icon, iconColor, sessionLocal.getSid())
        name?.let { itemLocal.renameUnit(id, it) }
        icon?.let {
            // The icon is stored as a URL built from EndpointConfig.baseUrl, the icon name and the
            // current sid.
            val imageUrl =
                "${EndpointConfig.baseUrl}/avl_library_image/0/32/$it?sid=${sessionLocal.getSid()}"
            itemLocal.updateIconUrl(id, imageUrl)
        }
        iconColor?.let { itemLocal.updateImageRotation(id, it) }
    }

    /**
     * Uses the first id to choose a source. If that unit is in the local store, parameters come
     * from there. Otherwise they are loaded from the remote side. Either way, the result has one
     * entry per unit, null where a unit has no parameters.
     */
    override fun getUnitParametersValues(selectedUnitIds: MutableList<Long>, showAllParameters: Boolean): List<List<Parameter>?> {
        if (selectedUnitIds == null) return emptyList()
        val selectedUnit = itemLocal.getAllUnits().find { it.id == selectedUnitIds.first() }

        var unitsParams = emptyList<UnitData>()

        if (selectedUnit == null) {
            itemRemote
                .getUnitsByIdsWithMessages(
                    selectedUnitIds,
                    false,
                    sessionLocal.getSid()
                )

            val unitsResponse = itemRemote
                .getUnitsByIdsWithMessages(
                    selectedUnitIds,
                    showAllParameters,
                    sessionLocal.getSid()
                )
            if (unitsResponse.containsKey(ObjectType.AVL_UNIT)) {
                unitsParams = unitsResponse[ObjectType.AVL_UNIT] as List<UnitData>
            }

            // The session's selected unit data is set from the loaded unit whose id matches the
            // stored selected id, or to null if none match.
            sessionLocal.setSelectedUnitData(
                unitsParams.find { it.id == sessionLocal.getSelectedUnitId() })

        } else {
            sessionLocal.setSelectedUnitData(selectedUnit)
            // the stored list leaves the units' parameters out: each unit stored with its parameters
            unitsParams = itemLocal.getAllUnits().filter { it.id in selectedUnitIds }.map { itemLocal.getUnit(it.id) }
        }
        // Listeners are notified on both paths, after the selected unit data has been set.
        eventObservable.notify(EventType.UNIT_UPDATE)
        return unitsParams.map { parameters ->
            parameters.parameters?.toParameters()
        }
    }

    override fun getFilteredUnits(showGroupHierarchy: Boolean): MutableList<AppUnit> {
        return withTry {
            val allUnits = itemLocal.getUnits(showGroupHierarchy)
            // Drivers are read once and then filtered per unit.
            val drivers = sessionLocal.getDrivers()?.toDomainModels()
            allUnits.mapTo(mutableListOf()) { unit ->
                unit.toAppUnit(
                    sessionLocal.getSid(),
                    sessionLocal.getUnitMappingOptions(),
                    sessionLocal.getServerTime(),
                    sessionLocal.getUnitMappingFormat(),
                    sessionLocal.getUnitMappingFlags(),
                    filterDriversByUnit(unit.id, drivers)
                )
            }
        }
    }

    override fun setSelectedUnitId(unitId: Long?) {
        sessionLocal.setSelectedUnitId(unitId)
    }

    override fun getUnit(id: Long): AppUnit {
        return withTry {
            val unit = itemLocal.getUnit(id)
            // The vehicle_class field's value is replaced by the name of the matching profile
            // type. If no type matches, the value becomes null.
            if (!unit.profileFields.isNullOrEmpty()) {
                val vehicleClassCode = unit.profileFields
                    ?.find { it.name == "vehicle_class" }
                val vehicleType = sessionLocal.getProfileTypes()?.find { it.key == vehicleClassCode?.value }
                vehicleClassCode?.value = vehicleType?.name
            }
            val drivers = sessionLocal.getDrivers()?.toDomainModels()
            val unitDrivers = filterDriversByUnit(unit.id, drivers)
            unit.toAppUnit(
                sessionLocal.getSid(),
                sessionLocal.getUnitMappingOptions(),
                sessionLocal.getServerTime(),
                sessionLocal.getUnitMappingFormat(),
                sessionLocal.getUnitMappingFlags(),
                unitDrivers
            )
        }
    }

    /**
     * Takes this unit's sensors in SensorOrder and pairs each one with the stored sensor state
     * that has the same sensorId. Sensors with a null type or name are skipped. Returns null when
     * the unit has no stored state.
     */
    override fun getUnitState(unitId: Long): UnitState? {
        val sensorsList = itemLocal.getSensors().toSensors().filter {
            it.unitId == unitId
        }.sortedWith(SensorOrder())
        val unitState = itemLocal.getUnitState(unitId)
        val sensorState = mutableListOf<SensorState>()

        sensorsList.forEach { editSensor ->
            val sensorId = editSensor.sensorId
            val sensorName = editSensor.type
            val sensorType = editSensor.name
            unitState?.sensorStates?.forEach { updatedSensor ->
                if (sensorId == updatedSensor.sensorId &&
                    sensorName != null && sensorType != null
                ) {
                    sensorState.add(
                        SensorState(
                            sensorId,
                            sensorName,
                            sensorType,
                            updatedSensor.value,
                            editSensor.areTextParams,
                            editSensor.intervalDescriptions,
                            editSensor.appearInPopup ?: false
                        )
                    )
                }
            }
        }
        return unitState?.toUnitState(sessionLocal.getServerTime(), sensorState)
    }

    /**
     * Each entry's group is converted with toGroup and its units are mapped with their drivers.
     * plus builds a new map on every pass, and each new map keeps all earlier entries.
     */
    override fun getUnitsByGroup(showGroupHierarchy: Boolean): Map<Group, MutableList<AppUnit>> {
        return withTry {
            var unitsByGroup = emptyMap<Group, MutableList<AppUnit>>()
            val groupedUnits = itemLocal.getUnitsByGroup(showGroupHierarchy)
            val drivers = sessionLocal.getDrivers()?.toDomainModels()
            groupedUnits.forEach { mapEntry ->
                unitsByGroup = unitsByGroup.plus(mapEntry.key.toGroup(sessionLocal.getSid()) to
                        mapEntry.value.map {
                            val unitDrivers = filterDriversByUnit(it.id, drivers)
                            it.toAppUnit(
                                sessionLocal.getSid(),
                                sessionLocal.getUnitMappingOptions(),
                                sessionLocal.getServerTime(),
                                sessionLocal.getUnitMappingFormat(),
                                sessionLocal.getUnitMappingFlags(),
                                unitDrivers
                            )
                        }.toMutableList())
            }
            unitsByGroup
        }
    }

    /**
     * Always asks the remote side, for the session user. The local sensor list is not used.
     */
    override fun getSensors(): List<Sensor> {
        return itemRemote.getSensors(sessionLocal.userId, sessionLocal.getSid()).toSensors()
    }

    override fun getAllUnits(): List<AppUnit> {
        return withTry {
            val units = itemLocal.getAllUnits()
            val drivers = sessionLocal.getDrivers()?.toDomainModels()
            units
                .map { unit ->

                    val unitDrivers = filterDriversByUnit(unit.id, drivers)
                    unit.toAppUnit(
                        sessionLocal.getSid(),
                        sessionLocal.getUnitMappingOptions(),
                        sessionLocal.getServerTime(),
                        sessionLocal.getUnitMappingFormat(),
                        sessionLocal.getUnitMappingFlags(),
                        unitDrivers
                    )
                }
        }
    }

    override val unitCount: Long get() {
        return itemLocal.getUnitCount()
    }

    /**
     * Pairs sensors with stored states for every unit, matching each sensor's unitId to the map
     * key. A unit with no matching sensors still gets an entry with an empty sensor list. A null
     * state map gives an empty result.
     */
    override fun getUnitStates(): MutableMap<Long, UnitState?> {
        var unitStates = mutableMapOf<Long, UnitState?>()
        val sensorsList = itemLocal.getSensors().toSensors()
        val unitStateList = itemLocal.getLastUnitStates()

        unitStateList?.forEach { mapEntry ->
            val unitId = mapEntry.key
            val unitEntry = mapEntry.value
            val sensorUpdatedList = mutableListOf<SensorState>()
            sensorsList.forEach { editSensor ->
                val sensorId = editSensor.sensorId
                val sensorName = editSensor.type
                val sensorType = editSensor.name
                unitEntry.sensorStates?.forEach { updatedSensor ->
                    if (unitId == editSensor.unitId &&
                        sensorId == updatedSensor.sensorId &&
                        sensorName != null && sensorType != null)  {
                        sensorUpdatedList.add(
                            SensorState(
                                sensorId,
                                sensorName,
                                sensorType,
                                updatedSensor.value,
                                editSensor.areTextParams,
                                editSensor.intervalDescriptions,
                                editSensor.appearInPopup ?: false
                            )
                        )
                    }
                }
            }
            unitStates =
                unitStates.plus(unitId to unitEntry.toUnitState(sessionLocal.getServerTime(), sensorUpdatedList)).toMutableMap()
        }
        return unitStates
    }

    /**
     * Counted on the remote side, not from the local store as unitCount is.
     */
    override fun getUnitTotal(): Int {
        return itemRemote.countUnits(sessionLocal.userId, sessionLocal.getSid())
    }

    /**
     * Returns per-unit triples in the same shape that updateUnitCounters accepts.
     */
    override fun getLabelsSettings(unitIds: LongArray): Map<Long, List<Triple<Int, Int, String>>> {
        return itemRemote
            .getVideoSettings(unitIds, sessionLocal.getSid())
    }

    override fun getParameterValues(
        selectedUnitIds: MutableList<Long>,
        showAllParameters: Boolean
    ): List<MutableList<Parameter?>?> {
        // Always loads from the remote side. The result is saved locally even when it is empty.
        val unitsResponse = itemRemote
            .loadUnitsById(selectedUnitIds, showAllParameters, sessionLocal.getSid())
        var unitsParams: List<UnitData> = ArrayList()
        if (unitsResponse.containsKey(ObjectType.AVL_UNIT)) {
            unitsParams = unitsResponse[ObjectType.AVL_UNIT] as List<UnitData>
        }
        itemLocal.saveUnits(unitsParams)
        return unitsParams.map { parameters ->
            parameters.parameters?.toParameters()?.toMutableList<Parameter?>()
        }
    }

    /**
     * Returns the position nearest in time. With positions at 100 and 160 and time 140, the
     * differences are 40 and 20, so the one at 160 wins. On a tie the first one in the list wins,
     * and an empty track gives null.
     */
    override fun getPosition(time: Long): Position? {
        return positions.minByOrNull { abs(it.time - time) }
    }
}
