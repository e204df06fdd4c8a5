/*
 * Keeps the local store of units, groups, geofences, drivers, templates, messages and user
 * settings in step with the server. A periodic worker job runs syncAll. Online it polls user
 * services and events and then unit states. Offline it runs one combined poll through loadAll.
 * Each response is spread by updateFromResponse over the private update methods, which write to
 * sessionLocal, itemLocal, geoFenceLocal, notificationLocal or userMessagesLocal and then raise an
 * EventType on eventObservable. Group and hosting visibility changes are turned into unit and
 * group diffs that applyMonitoringUpdate sends through batchRemote before saving the result
 * locally.
 */
package app.item.repository

import android.util.Log
import app.access.ObjectType
import app.api.AnalyticsTracker
import app.api.GroupRepository
import app.event.EventListener
import app.event.EventType
import app.features.FeatureFlags
import app.geofence.GeoFenceApi
import app.geofence.GeoFenceDao
import app.geofence.isEmptyGeoFence
import app.geofence.isGroupEmpty
import app.json.ConfigParser
import app.messages2.UserMessagesLocal
import app.monitor.MonitoringRemote
import app.notification2.NotificationLocalSource
import app.repository.SessionRepository
import app.session2.SessionContract
import app.session2.SessionRemoteSource
import app.settings2.AppSettingsLocal
import app.updater.PeriodicWorker
import com.jalberix.bravaro.data.model.DriverData
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.UserNotificationModel
import com.jalberix.bravaro.data.model.UserServicesData
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UnitState
import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData
import com.jalberix.bravaro.domain.entities.Group

/**
 * sessionRemote and analyticsRepository are only handed to SessionRepository, while the other
 * collaborators are also kept as fields for the sync methods below.
 */
class DataSyncManager(
        private val worker: PeriodicWorker,
        private val sessionLocal: SessionContract,
        private val userMessagesLocal: UserMessagesLocal,
        sessionRemote: SessionRemoteSource,
        private val appSettingsLocal: AppSettingsLocal,
        private val itemLocal: ItemLocal,
        private val itemRemote: ItemRemote,
        private val batchRemote: MonitoringRemote,
        private val eventObservable: EventListener,
        private val geoFenceLocal: GeoFenceDao,
        private val geoFenceRemote: GeoFenceApi,
        private val notificationLocal: NotificationLocalSource,
        analyticsRepository: AnalyticsTracker
) : SessionRepository(
        sessionLocal,
        sessionRemote,
        appSettingsLocal,
        itemRemote,
        itemLocal,
        userMessagesLocal,
        geoFenceLocal,
        batchRemote,
        eventObservable,
        analyticsRepository
), GroupRepository {

    /**
     * Filters each unit state's fuelLevel map in place, so callers must run it before the states
     * are saved. An entry is kept only when a sensor with the same id on the same unit exists and
     * its calc_fuel value is not 0. A missing configuration or a missing calc_fuel value counts as
     * not 0. For example, {5: 40.0, 7: 12.5} with sensor 5 at calc_fuel 1 and sensor 7 at 0
     * becomes {5: 40.0}.
     */
    private fun updateFuelLevels(unitsState: UnitsStateResult) {
        val allSensors = itemLocal.getSensors()
        // With no sensors stored locally, the fuel maps are left untouched instead of being
        // emptied.
        if (allSensors.isEmpty()) return

        unitsState.unitsStates?.let { states ->
            val copyListOfUnitsState: List<UnitState> = states.toMutableList()
            for (unitState in copyListOfUnitsState) {
                // A LinkedHashMap keeps the server's key order for the entries that survive.
                val validMap: LinkedHashMap<Long, Double> = LinkedHashMap()

                // Fuel levels of sensors whose "calc_fuel" setting is 0 are dropped
                unitState.fuelLevel?.keys?.forEach { fuelKey: Long ->
                    allSensors.find { sensorItem: SensorData ->
                        sensorItem.sensorId == fuelKey && sensorItem.unitId == unitState.id &&
                            sensorItem.configuration?.let { ConfigParser.find(it, "calc_fuel")?.asInt } != 0
                    }?.also {
                        unitState.fuelLevel?.get(fuelKey)?.let { value ->
                            validMap[fuelKey] = value
                        }
                    }
                }
                unitState.fuelLevel = validMap
            }
        }
    }

    /**
     * Stops the periodic sync job started by setGroupParent.
     */
    override fun getGroups() {
        worker.cancelJob()
    }

    override fun setGroupParent(groupId: Long, parentId: Long?) {
        // Starts the repeating worker job keyed by groupId, and each run calls syncAll.
        worker.startRepeatingJob(groupId) { syncAll() }
    }

    /**
     * Compares the groups now shown in the given monitoring mode with the requested visibility
     * map, sends only the differences to applyMonitoringUpdate, and then stores the allowed
     * selection.
     */
    override fun updateGroupAccess(mode: Int, groupsWithVisibilityStates: Map<Group, Boolean>) {
        val replacedUnits = mutableSetOf<Long>()
        val removedUnits = mutableSetOf<Long>()
        val removedGroups = mutableListOf<Long>()
        val replacedGroups = mutableListOf<Long>()
        val replacedSelection = hashMapOf<Long, List<Long>>()
        val webMode = MonitoringMode.fromInt(mode) == MonitoringMode.WEB

        // Maps the local group-to-units listing into domain objects so its group ids and unit ids
        // can be compared with the requested groups.
        val currentVisibleGroups = itemLocal.getUnitsByGroup(webMode).map { (groupData, unitsData) ->
            Pair(GroupMapper.toGroup(groupData, sessionLocal.sessionKey), GroupMapper.toUnits(
                    unitsData,
                    sessionLocal.sessionKey,
                    sessionLocal.unitMappingOptions,
                    sessionLocal.serverTime,
                    sessionLocal.unitMappingFormat,
                    sessionLocal.unitMappingFlags
            ))
        }.toMap()
        val currentAllowedGroupIds = currentVisibleGroups.keys.map { group -> group.id }.toMutableSet()
        val currentAllowedUnitIds = currentVisibleGroups.values.flatten().map { unit -> unit.id }.toSet()

        val allowedUnitIds = mutableSetOf<Long>()
        val deniedUnitIds = mutableSetOf<Long>()
        // A group that is allowed but not yet shown becomes a replaced group. A group that is
        // denied but shown now becomes a removed group. Allowed groups always add their unit list
        // to replacedSelection.
        for ((newGroup, isGroupAllowed) in groupsWithVisibilityStates) {
            val replacedGroupId = newGroup.id
            val groupUnits = newGroup.unitIds
            val exists = currentAllowedGroupIds.contains(replacedGroupId)
            when {
                isGroupAllowed -> {
                    allowedUnitIds.addAll(groupUnits)
                    replacedSelection[replacedGroupId] = newGroup.unitIds
                    if (exists.not()) replacedGroups.add(replacedGroupId)
                }
                else -> {
                    deniedUnitIds.addAll(groupUnits)
                    if (exists) removedGroups.add(replacedGroupId)
                }
            }
        }

        // A unit is removed only when it is shown now and no allowed group still contains it, so
        // being allowed in any group beats a denial. For example, current {1: [10, 11]}, group 1
        // allowed [10] and group 2 denied [11, 12] give removed {11} and replaced {}.
        deniedUnitIds.filter { unitId -> currentAllowedUnitIds.contains(unitId) && allowedUnitIds.contains(unitId).not() }
                .toCollection(removedUnits)
        // Units become replaced only when they are allowed and not yet shown, so units already
        // shown are not sent again.
        allowedUnitIds.filterNot { unitId -> currentAllowedUnitIds.contains(unitId) }
                .toCollection(replacedUnits)

        // The remote call and the local save both happen before the session selection is written
        // below.
        applyMonitoringUpdate(
                replacedUnits,
                removedUnits,
                replacedGroups,
                removedGroups,
                replacedSelection,
                MonitoringMode.fromInt(mode)
        )
        // The same selection map is written both as the group units and as the monitored groups
        // for the mode.
        sessionLocal.updateGroupUnits(replacedSelection, webMode)
        // the groups now monitored are those the group list reads
        sessionLocal.setMonitoredGroups(replacedSelection, webMode)
    }

    //SYNC

    private fun syncAll() {
        // Any exception from a sync step is logged and not rethrown, so it never reaches the
        // worker that calls this method.
        try {
            // Nothing is synced and no event is raised while the session key is blank.
            if (!sessionLocal.sessionKey.isBlank()) {
                // Online sync uses two separate requests, while the other branch uses the single
                // combined poll in loadAll.
                if (sessionLocal.isOnline) {
                    refreshUserServices()
                    loadUnitStates()
                } else {
                    loadAll()
                }
                // UNIT_UPDATE is raised after either branch finishes, but not when an exception
                // skipped it.
                eventObservable.notify(EventType.UNIT_UPDATE)
            }
        } catch (e: Exception) {
            Log.e("avl_event:", e.message ?: "unknown exception")
        }
    }

    /**
     * One poll returns a pair: the first part is an events result and the second is a units-state
     * result. User services are applied first, then the events, and the fuel filtering runs before
     * the states are stored.
     */
    private fun loadAll() = withSessionRetry(sessionLocal.sessionKey) {
        // The unit ids are narrowed by the offline-mode setting, and the current user id is polled
        // next to them.
        val units = sessionLocal.filterUnitIds(sessionLocal.unitIds, appSettingsLocal.isOfflineMode())
        val response = itemRemote.pollEvents(mapOf(ObjectType.AVL_UNIT to units.toSet(), ObjectType.USER to setOf(sessionLocal.userId)), sessionLocal.sessionKey)

        response.first.userServices?.also { services -> updateUserServices(services) }
        updateFromResponse(response.first)
        updateFuelLevels(response.second)
        // An empty or null state list leaves the stored unit states unchanged.
        response.second.unitsStates?.takeIf { it.isNotEmpty() }?.also { itemLocal.updateUnitStates(it) }
    }

    /**
     * Same request shape as loadAll, but it returns only an events result, and the unit states
     * come from loadUnitStates instead.
     */
    private fun refreshUserServices() = withSessionRetry(sessionLocal.sessionKey) {
        val units = sessionLocal.filterUnitIds(sessionLocal.unitIds, appSettingsLocal.isOfflineMode())
        val response = itemRemote.pollEventList(mapOf(ObjectType.AVL_UNIT to units.toSet(), ObjectType.USER to setOf(sessionLocal.userId)), sessionLocal.sessionKey)

        response.userServices?.let { services -> updateUserServices(services) }
        updateFromResponse(response)
    }

    private fun loadUnitStates() {
        // Fetches unit states for the session language and mapping options, filters their fuel
        // levels, and stores them only when the list is not empty.
        val unitsState = itemRemote.getMeasureSettings(sessionLocal.languageCode, sessionLocal.unitMappingOptions, sessionLocal.sessionKey)
        updateFuelLevels(unitsState)
        unitsState.unitsStates?.takeIf { it.isNotEmpty() }?.also { itemLocal.updateUnitStates(it) }
    }

    /**
     * Applies one events result to local storage in a fixed order: sync stamp, units, unit id
     * lists, groups, bulk data, and last the user data.
     */
    private fun updateFromResponse(response: EventsResult) {
        var isOffline: Boolean = appSettingsLocal.isOfflineMode()
        val hostingEnabled: Boolean = sessionLocal.isHosting

        // The sync stamp is stored first, before any of the updates below, so it changes even if a
        // later step throws.
        sessionLocal.setLastSyncStamp(response.syncStamp)

        if (response.units.isNotEmpty()) {
            itemLocal.saveUnits(response.units)
            // The selected unit's cached data is replaced only when the response contains that
            // unit and the unit has a position.
            sessionLocal.selectedUnitId?.also { selectedId ->
                val isSelected = response.units.any { unit -> unit.id == selectedId }

                if (isSelected) {
                    val selectedUnit = response.units.firstOrNull { unit -> unit.id == selectedId }

                    selectedUnit?.takeIf { it.position != null }?.also {
                        sessionLocal.setSelectedUnitData(it)
                    }
                }
            }

            // A returned selected unit that carries a video timeline is stored again and
            // announced, even if it had no position.
            response.units.firstOrNull { it.id == sessionLocal.selectedUnitId && it.property?.videoTimeline != null }?.also {
                sessionLocal.setSelectedUnitData(it)
                eventObservable.notify(EventType.VIDEO_TIMELINE_UPDATED)
            }
        }

        if (!response.replacedUnitIds.isNullOrEmpty()) {
            itemLocal.updateUnits(emptyList(), response.replacedUnitIds)
        }

        if (!response.removedUnitIds.isNullOrEmpty()) {
            itemLocal.updateUnits(emptyList(), response.removedUnitIds)
        }

        // Any group in the response makes the whole group visibility be rebuilt. This fetches the
        // group list from the server again and diffs it in updateGroupAccess using the current
        // units-limit mode.
        if (!response.groups.isNullOrEmpty()) {
            val groupMode = sessionLocal.unitsLimit.mode
            updateGroupAccess(groupMode, loadGroupVisibility(sessionLocal.isHosting))
        }

        // Each bulk part is applied in turn, and each update method skips or filters its own null
        // or empty input.
        response.bulkData?.also { bulk ->
            updateNotificationTemplates(bulk.notifications)
            updateUserAccess(bulk.userAccessLevel)
            updateGeoFences(bulk.geoFences)
            updateGeoFencesGroups(bulk.geoFencesGroups)
            updateReportTemplates(bulk.reportTemplates)
            updateDrivers(bulk.drivers)
        }

        response.userData?.also { user ->
            val property = user.property

            sessionLocal.setCanChangePassword(user.canChangePassword)
            // Only apps that carry an id are stored, as updateMobileApps enforces.
            if (!user.mobileApps.isNullOrEmpty()) {
                updateMobileApps(user.mobileApps!!)
            }

            // When legacy zones are flagged, both zone properties are cleared on the received user
            // object and the flag is reset. This makes the map-zone check below false for this
            // response, and the cleared values are what saveUserData stores.
            if ((property.mapZones != null || property.mapZonesOld != null) && sessionLocal.hasLegacyZones) {
                property.mapZones = null
                property.mapZonesOld = null
                sessionLocal.setLegacyZones(false)
            }

            // Either of these properties being present makes the geofence-to-group links be
            // rebuilt on the server.
            if (property.zlg != null || property.znsn != null) {
                geoFenceRemote.linkGeoFencesToGroup(
                        sessionLocal.currentUserId,
                        sessionLocal.groupMap,
                        sessionLocal.groupMode,
                        sessionLocal.sessionKey
                )
            }

            if (property.mapZones != null || property.mapZonesOld != null) {
                // Links are rebuilt and zone visibility is announced only when the stored zone
                // state differs from the received mapZones.
                if (sessionLocal.mapZonesState != property.mapZones) {
                    geoFenceRemote.linkGeoFencesToGroup(
                            sessionLocal.currentUserId,
                            sessionLocal.groupMap,
                            sessionLocal.groupMode,
                            sessionLocal.sessionKey
                    )
                    eventObservable.notify(EventType.ZONE_VISIBILITY_UPDATE)
                }
            }

            if (hostingEnabled) {
                val hostingUnitIds: List<Long>? = property.hostingMonitoringUnitIds

                // In offline mode, the local units are diffed against the hosting unit list. For
                // example, local {1, 2} and hosting [2, 3] give removed [1] and added [3]. Then
                // the added units are loaded and the removed ones are dropped in a single local
                // update.
                if (isOffline && hostingUnitIds != null) {
                    val units: List<UnitData> = itemLocal.getAllUnits()
                    val removedHostingUnitIds: MutableList<Long> = mutableListOf()
                    val addedHostingUnitIds: MutableList<Long> = mutableListOf()

                    units.forEach { unit ->
                        if (!hostingUnitIds.contains(unit.id)) {
                            removedHostingUnitIds.add(unit.id)
                        }
                    }

                    hostingUnitIds.forEach { hostingUnitId ->
                        val isHostingUnitExists = units.any { unit -> unit.id == hostingUnitId }

                        if (!isHostingUnitExists) {
                            addedHostingUnitIds.add(hostingUnitId)
                        }
                    }

                    val units2 = itemRemote.loadUnitsByFlags(
                            addedHostingUnitIds,
                            removedHostingUnitIds,
                            null,
                            null,
                            sessionLocal.sessionKey,
                            sessionLocal.isOnline
                    )
                    // If the loader's map has no AVL_UNIT entry, an empty list is used, so the
                    // removal still runs.
                    val result = (if (units2.containsKey(ObjectType.AVL_UNIT)) units2[ObjectType.AVL_UNIT] as List<UnitData> else mutableListOf<UnitData>())

                    itemLocal.updateUnits(result, removedHostingUnitIds)

                    eventObservable.notify(EventType.UNIT_UPDATE)
                }

                val hostingGroupIds: Map<Long, List<Long>>? = property.hostingMonitoringGroupIds
                // Hosting groups are applied only outside offline mode, while hosting units are
                // applied only inside it, so a single response triggers at most one of the two.
                if (isOffline.not() && hostingGroupIds != null) {
                    updateHostingGroups(hostingGroupIds)
                }
            }

            // The user is saved after the zone properties may have been cleared above, and
            // USER_UPDATE is raised after the save.
            sessionLocal.saveUserData(user)

            eventObservable.notify(EventType.USER_UPDATE)
            updateUserNotifications(
                    property.notifications?.toList(),
                    sessionLocal.userId
            )
        }
    }

    private fun updateMobileApps(mobileApps: List<MobileAppData>) {
        // Entries with a null id are skipped, and each remaining app is stored one by one.
        mobileApps.forEach { mobileApp ->
            mobileApp.id?.also {
                sessionLocal.setMobileApp(mobileApp)
            }
        }
    }

    /**
     * Merges received drivers into the stored list by id. A driver with an empty name removes the
     * stored driver with that id, and a named driver replaces it or is appended. For example,
     * stored [1, 2] with received [1 unnamed, 3 named] becomes [2, 3].
     */
    private fun updateDrivers(drivers: List<DriverData>?) {
        // A null or empty list leaves the stored drivers unchanged.
        if (drivers.isNullOrEmpty()) return

        val allDrivers: MutableList<DriverData> = sessionLocal.drivers?.toMutableList() ?: mutableListOf()
        val webDrivers: List<DriverData> = drivers.filter { it.name.isEmpty() }
        val mobileDrivers: List<DriverData> = drivers.filter { it.name.isNotEmpty() }

        webDrivers.forEach { webDriver: DriverData ->
            allDrivers.removeAll { it.id == webDriver.id }
        }

        mobileDrivers.forEach { mobileDriver: DriverData ->
            allDrivers.removeAll { it.id == mobileDriver.id }
            allDrivers.add(mobileDriver)
        }

        sessionLocal.setDrivers(allDrivers)
    }

    private fun updateUserServices(userServices: UserServicesData) {
        // Sets two feature flags from the service data and announces a resource access change each
        // time, whether or not the values changed.
        FeatureFlags.run {
            setChatEnabled(userServices.isNotificationsLimitReached)
            setSuperUser(userServices.isNotificationsAvailable)
            eventObservable.notify(EventType.RESOURCE_ACCESS_UPDATE)
        }
    }

    /**
     * Empty geofences are deleted locally and the others are saved. Links are rebuilt and
     * GEOFENCES_UPDATED is raised only when at least one geofence of either kind arrived. A null
     * list does nothing.
     */
    private fun updateGeoFences(geoFences: List<GeoFenceData>?) {
        val emptyZones = geoFences?.filter { isEmptyGeoFence(it) }
        emptyZones?.forEach { zone -> geoFenceLocal.deleteZone(zone.geoFenceId, zone.resourceId) }
        val notEmptyZones = geoFences?.filter { !isEmptyGeoFence(it) }

        if (notEmptyZones.orEmpty().isNotEmpty()) geoFenceLocal.saveGeoFences(notEmptyZones.orEmpty())
        if (notEmptyZones.orEmpty().isNotEmpty() || emptyZones.orEmpty().isNotEmpty()) {
            geoFenceRemote.linkGeoFencesToGroup(
                    sessionLocal.currentUserId,
                    sessionLocal.groupMap,
                    sessionLocal.groupMode,
                    sessionLocal.sessionKey
            )
            eventObservable.notify(EventType.GEOFENCES_UPDATED)
        }
    }

    /**
     * Works like updateGeoFences for geofence groups, judging emptiness with isGroupEmpty and
     * deleting through deleteGeoFence.
     */
    private fun updateGeoFencesGroups(zoneGroups: List<GeoFencesGroupData>?) {
        val emptyZoneGroups = zoneGroups?.filter { isGroupEmpty(it) }
        emptyZoneGroups?.forEach { zoneGroup -> geoFenceLocal.deleteGeoFence(zoneGroup.geoFencesGroupId, zoneGroup.resourceId) }
        val notEmptyZoneGroups = zoneGroups?.filter { !isGroupEmpty(it) }
        if (notEmptyZoneGroups.orEmpty().isNotEmpty()) geoFenceLocal.saveGroups(notEmptyZoneGroups.orEmpty())
        if (notEmptyZoneGroups.orEmpty().isNotEmpty() || emptyZoneGroups.orEmpty().isNotEmpty()) {
            geoFenceRemote.linkGeoFencesToGroup(
                    sessionLocal.currentUserId,
                    sessionLocal.groupMap,
                    sessionLocal.groupMode,
                    sessionLocal.sessionKey
            )
            eventObservable.notify(EventType.GEOFENCES_GROUPS_UPDATED)
        }
    }

    /**
     * Sends the unit and group diff for the given mode to the server as the current user. It then
     * unlinks the removed groups and units locally and saves the units the server returns. The
     * remote call comes first because the local writes use its result.
     */
    private fun applyMonitoringUpdate(
            replacedUnits: Set<Long>,
            removedUnits: Set<Long>,
            replacedGroups: List<Long>,
            removedGroups: List<Long>,
            selectedUnits: Map<Long, List<Long>>,
            monitorMode: MonitoringMode
    ) {
        val target = sessionLocal.userId
        val replacedUnitsList = replacedUnits.toList()
        val removedUnitsList = removedUnits.toList()
        val fetchedUnits = batchRemote.fetchMonitoringStates(
                target,
                replacedUnitsList,
                removedUnitsList,
                replacedGroups,
                removedGroups,
                selectedUnits,
                monitorMode,
                sessionLocal.sessionKey,
                sessionLocal.isOnline
        )

        itemLocal.linkGroups(removedGroups, removedUnitsList)
        itemLocal.saveItems(fetchedUnits)
    }

    /**
     * Rebuilds web-mode monitoring from a hosting selection that maps group ids to unit ids.
     */
    private fun updateHostingGroups(hostingGroupSelection: Map<Long, List<Long>>) {
        val currentGroups = itemLocal.getUnitsByGroup(true)
        val nextGroups = LinkedHashMap(currentGroups)
        val hostingGroupIds = LinkedHashSet<Long>()
        val hostingUnitIds = LinkedHashSet<Long>()
        // Flattens the selection into the set of selected group ids and the set of selected unit
        // ids.
        hostingGroupSelection.forEach { (groupId, unitIds) ->
            hostingGroupIds.add(groupId)
            hostingUnitIds.addAll(unitIds)
        }

        val deniedUnits = LinkedHashSet<Long>()
        val allowedUnits = LinkedHashSet<Long>()
        val removedGroupIds = mutableListOf<Long>()
        val allowedGroupIds = mutableListOf<Long>()

        // A local group missing from the selection is sent as a removed group, and all its units
        // go into the set passed as removedUnits. For a kept group, only its units outside the
        // selection go into that set.
        currentGroups.forEach { (group, deniedUnitIds) ->
            val groupId = group.id
            val groupUnits = group.unitIds

            when (groupId !in hostingGroupIds) {
                true -> {
                    removedGroupIds.add(groupId)
                    allowedUnits.addAll(groupUnits)
                    nextGroups.remove(group)
                }
                else -> {
                    val nestedUnits = mutableListOf<UnitData>().apply {
                        addAll(deniedUnitIds)
                    }
                    groupUnits.forEach { unitId ->
                        if (unitId !in hostingUnitIds) {
                            allowedUnits.add(unitId)
                        }
                    }
                }
            }
        }

        // A selected group with no local counterpart is sent as a replaced group, and all its
        // units go into the set passed as replacedUnits.
        hostingGroupSelection.forEach { (groupId, groupUnitIds) ->
            val isKnownGroup = currentGroups.any { (group, _) ->
                group.id == groupId
            }

            if (isKnownGroup.not()) {
                allowedGroupIds.add(groupId)
                groupUnitIds.forEach { unitId ->
                    deniedUnits.add(unitId)
                }
            } else {
                groupUnitIds.forEach { unitId ->
                    currentGroups.forEach {
                        if (it.value.none { unit -> unit.id == unitId }) {
                            deniedUnits.add(unitId)
                        }
                    }
                }
            }
        }

        // The whole selection is passed as the selected units, and the mode is always WEB here.
        applyMonitoringUpdate(deniedUnits, allowedUnits, allowedGroupIds, removedGroupIds, hostingGroupSelection, MonitoringMode.WEB)
    }

    /**
     * Nothing happens when the map is null or empty or has no entry for the current user.
     */
    private fun updateUserAccess(userAccessLevel: Map<Long, Long>?) {
        if (userAccessLevel.isNullOrEmpty() || !userAccessLevel.containsKey(sessionLocal.currentUserId)) return
        val currentAccessLevel = userAccessLevel[sessionLocal.currentUserId]
        val savedAccessLevel = sessionLocal.currentAccessLevel
        // The full map is stored, and the event is raised only when the current user's level
        // differs from the saved level.
        if (currentAccessLevel == null || currentAccessLevel != savedAccessLevel) {
            sessionLocal.setUserAccessLevel(userAccessLevel)
            eventObservable.notify(EventType.RESOURCE_ACCESS_UPDATE)
        }
    }

    /**
     * Splits the notifications into those with message contents and those without.
     */
    private fun updateUserNotifications(
            nModels: List<UserNotificationModel>?,
            monitoringId: Long
    ) {
        if (nModels.isNullOrEmpty()) return
        val chatMessages = nModels.filter { it.getMessageContents() != null }
        val updatedMessages = nModels.filter { it.getMessageContents() == null }

        // Messages with contents are given the monitoring id as their userId and saved. The update
        // event is raised even when none had contents.
        chatMessages.forEach { chatMessage -> chatMessage.userId = monitoringId }
        userMessagesLocal.saveMessages(chatMessages.toMutableList())
        eventObservable.notify(EventType.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS)

        // Each message without contents updates the timestamp of the stored message with its id
        // and raises one removal event, so every such message needs a non-null id or the !!
        // throws.
        updatedMessages.forEach { update ->
            userMessagesLocal.updateMessageTimestamp(update.getId()!!, monitoringId)
            eventObservable.notify(EventType.CMS_MESSAGES_REMOVED)
        }
    }

    /**
     * Fetches all unit groups from the server and marks each one visible when its id is among the
     * locally saved visible ids for the hosting flag.
     */
    private fun loadGroupVisibility(hosting: Boolean): Map<Group, Boolean> {
        val idsAllow = sessionLocal.getVisibleGroupIds(hosting)
        val groups = GroupMapper.toGroups(itemRemote.getUnitGroups(sessionLocal.sessionKey), sessionLocal.sessionKey)
        return groups.associateWith { group -> idsAllow.contains(group.id) }
    }

    private fun updateNotificationTemplates(notifications: List<NotificationData>?) {
        // A null list means no change. An empty list is still saved and announced.
        if (notifications != null) {
            notificationLocal.saveNotifications(notifications)
            eventObservable.notify(EventType.NOTIFICATION_TEMPLATES_CHANGED)
        }
    }

    /**
     * Merges templates into the list read from unitMappingFormat by id. Unnamed entries delete
     * their stored template. Named entries are removed and then re-added in the form returned by
     * loadReportTemplates. For example, stored [1, 2] with [2 unnamed, 3 named] gives [1] plus the
     * loaded template 3.
     */
    private fun updateReportTemplates(webReportTemplates: List<ReportTemplateData>?) {
        if (webReportTemplates == null) return
        val templates = sessionLocal.unitMappingFormat?.toMutableList() ?: mutableListOf()

        webReportTemplates.filter { it.name.isEmpty() }.forEach { item: ReportTemplateData ->
            templates.removeAll { it.id == item.id }
        }

        val namedTemplates: List<ReportTemplateData> = webReportTemplates.filter { it.name.isNotEmpty() }

        namedTemplates.forEach { item: ReportTemplateData ->
            templates.removeAll { it.id == item.id }
        }

        templates.addAll(batchRemote.loadReportTemplates(namedTemplates, sessionLocal.sessionKey))
        sessionLocal.setReportsTemplates(templates)
        eventObservable.notify(EventType.REPORT_TEMPLATES_UPDATE)
    }
}
