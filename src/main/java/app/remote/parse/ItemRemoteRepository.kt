/*
 * Reads and updates remote items such as units, unit groups, resources, sensors, events and item
 * properties, and maps the raw server payloads into the app's data models. Each public method
 * builds a Gson JSON request and sends it in one of two ways: as a single RemoteApi call, or as
 * several calls queued on a BatchBuilder and sent together through BatchClient. Every result
 * passes through the inherited unwrap, and raw Item lists are converted by the BravaroMappers
 * extension functions. Batch replies are looked up by service name, mostly
 * "core/update_data_flags", which is the only reply whose contents are parsed. Every call takes
 * the session id sid and reads the base URL from urlHelper at call time. The class keeps no
 * mutable state between calls.
 */
package app.remote.parse

import app.access.ObjectType
import app.common.ApiException2
import app.network.UrlHelper
import app.events.EventsApi
import app.item.repository.EventsResult
import app.item.repository.ItemRemote
import app.item.repository.UnitsStateResult
import app.json.ItemsByTypeParser
import app.remote.RemoteApi
import app.remote.parse.BravaroMappers.parseItemsByType
import app.remote.parse.BravaroMappers.toGroupDataList
import app.remote.parse.BravaroMappers.toNotificationDataList
import app.remote.parse.BravaroMappers.toPositionData
import app.remote.parse.BravaroMappers.toProfileTypeLibraryItemDataList
import app.remote.parse.BravaroMappers.toResourceDataList
import app.remote.parse.BravaroMappers.toSensorData
import app.remote.parse.BravaroMappers.toUnitDataList
import app.request.FieldGroup
import app.request.MessageFilter
import app.request.ObjectFields
import app.request.buildBatchRequest
import app.request.commandFlags
import app.request.defaultFlags
import app.request.UnitFields
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.ProfileTypeLibraryItemData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.UnitIconData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.remote.model.Item
import com.jalberix.bravaro.remote.model.ItemEvent
import com.jalberix.bravaro.remote.model.NotificationTemplate
import com.jalberix.bravaro.remote.model.Position
import com.jalberix.bravaro.remote.model.Sensor
import remote.batch.BatchBuilder
import remote.batch.BatchClient
import remote.client.ApiResponseParser
import remote.client.ResponseHandler

/**
 * Implements ItemRemote on top of three clients: RemoteApi for single requests, EventsApi for
 * adding event calls to a batch, and BatchClient for sending batches. unwrap comes from
 * ResponseHandler.
 */
class ItemRemoteRepository(
    private val itemApi: RemoteApi,
    private val eventsApi: EventsApi,
    private val batchApi: BatchClient,
    private val urlHelper: UrlHelper,
) : ResponseHandler(), ItemRemote {

    /**
     * Runs in two phases. First a batch registers event subscriptions for eventsFlags and
     * initFlags. Then item data is requested through "core/update_data_flags". Large initFlags
     * lists are split so that no single data request carries more than 200 ids.
     */
    override fun loadUnitsByFlags(
        initFlags: List<Long>?,
        eventsFlags: List<Long>?,
        destroyIds: List<Long>?,
        updateIds: List<Long>?,
        sid: String,
        eventsEnabled: Boolean
    ): Map<ObjectType, List<*>> {
        // This single Gson instance is shared by every ItemsByTypeParser created during this call.
        val gson = Gson()
        val baseUrl = urlHelper.getBaseUrl()

        // The events batch is sent and unwrapped before any data request, and its reply is not
        // read. If both lists are null or empty, it goes out with no calls in it.
        val eventsBatch = BatchBuilder()
        if (eventsFlags?.isNotEmpty() == true) {
            eventsApi.addEventIds(eventsBatch, eventsFlags.toSet())
        }
        if (!initFlags.isNullOrEmpty()) {
            // The third argument is the negation of eventsEnabled, so enabling events passes
            // false.
            eventsApi.addEventFlags(eventsBatch, initFlags.toSet(), !eventsEnabled)
        }
        unwrap(batchApi.sendBatch(baseUrl, eventsBatch, sid))

        var itemMap: MutableMap<ObjectType, List<*>> = mutableMapOf()

        // A null initFlags counts as size 0, so it takes this single-batch path. For example, 150
        // ids take this path, while 450 ids take the else branch as chunks of 200, 200 and 50.
        if ((initFlags?.size ?: 0) < 200) {
            val batch = BatchBuilder()
            updateDataFlags(batch, initFlags, eventsFlags, destroyIds, updateIds, gson)
            val serviceBatch = unwrap(batchApi.sendBatch(baseUrl, batch, sid))
            // The !! requires the batch reply to contain the update_data_flags service. Without
            // it, the call fails with a NullPointerException.
            val batchResult = serviceBatch.findByService("core/update_data_flags")!!
            itemMap = unwrap(batchResult) as MutableMap<ObjectType, List<*>>
        } else {
            // Large id lists are requested in chunks of 200
            val list = initFlags?.chunked(200) ?: emptyList()

            // Events, destroy and update ids are sent once, in their own batch without init ids,
            // so they are not repeated for every chunk.
            if (!eventsFlags.isNullOrEmpty() || !destroyIds.isNullOrEmpty() || !updateIds.isNullOrEmpty()) {
                val batch = BatchBuilder()
                updateDataFlags(batch, null, eventsFlags, destroyIds, updateIds, gson)
                val serviceBatch = unwrap(batchApi.sendBatch(baseUrl, batch, sid))
                val batchResult = serviceBatch.findByService("core/update_data_flags")!!
                val parsedResult =
                    unwrap(batchResult) as Map<ObjectType, List<*>>
                itemMap.putAll(parsedResult)
            }

            // Only AVL_UNIT entries are collected from the chunk replies and appended to the units
            // from the first batch. Other object types returned by chunks are dropped.
            val units = itemMap[ObjectType.AVL_UNIT]?.toMutableList() ?: mutableListOf()
            for (chunk in list) {
                val batch = BatchBuilder()
                updateDataFlags(batch, chunk, null, null, null, gson)
                val serviceBatch = unwrap(batchApi.sendBatch(baseUrl, batch, sid))
                val batchResult = serviceBatch.findByService("core/update_data_flags")!!
                val parsedResult =
                    unwrap(batchResult) as Map<ObjectType, List<*>>
                units.addAll(parsedResult[ObjectType.AVL_UNIT] ?: emptyList())
            }
            itemMap[ObjectType.AVL_UNIT] = units
        }

        // This is an unchecked cast: every list value is assumed to hold Item instances before
        // parseItemsByType maps them.
        return (itemMap as Map<ObjectType, List<Item>>).parseItemsByType()
    }

    /**
     * Queues one "core/update_data_flags" call whose spec comes from buildBatchRequest, parsed by
     * ItemsByTypeParser. It returns the same batch so that callers can keep adding calls.
     */
    private fun updateDataFlags(
        batch: BatchBuilder,
        initFlags: List<Long>?,
        eventsFlags: List<Long>?,
        destroyIds: List<Long>?,
        updateIds: List<Long>?,
        gson: Gson
    ): BatchBuilder {
        val spec = buildBatchRequest(
            initFlags,
            eventsFlags,
            destroyIds,
            updateIds,
        )
        val request = JsonObject()
        request.add("spec", spec)
        batch.addCall("core/update_data_flags", request, ItemsByTypeParser(gson, urlHelper.getBaseUrl()))
        return batch
    }

    /**
     * A single loadAvlEvents request supplies both halves of the result: the routed events and the
     * units states.
     */
    override fun pollEvents(
        sessionIds: Map<ObjectType, Set<Long>>,
        sid: String,
    ): Pair<EventsResult, UnitsStateResult> {
        val message = unwrap(itemApi.loadAvlEvents(urlHelper.getBaseUrl(), sid))
        val events = message.events
        // Fall back to an empty state when the response carries no units states
        val unitsStateSource = message.unitsStates
            ?.takeIf { it.unitsStates != null }
            ?: UnitsStatesResponse(unitsStates = emptyMap())
        // The router receives the session's subscribed ids per object type and the server time
        // from the same reply, and uses them to build the EventsResult.
        val router = ItemEventRouter(sessionIds, message.serverTime, Gson())
        val unitsStates = UnitStateMapper.toUnitStates(unitsStateSource)

        return router.buildResult(events, urlHelper.getBaseUrl()) to unitsStates
    }

    /**
     * Requests the base fields plus sensors for one unit.
     */
    override fun getSensors(id: Long, sid: String): List<SensorData> {
        val spec = buildItemsSpec(
            itemType = ObjectType.AVL_UNIT,
            flags = ObjectFields.BASE.value or UnitFields.SENSORS.value,
        )
        val response: List<Sensor> = unwrap(
            itemApi.loadSensors(
                id,
                urlHelper.getBaseUrl(),
                spec.toString(),
                sid,
            )
        )
        // The unit id is taken from each sensor, not from the id argument. A sensor without a
        // unitId is mapped with 0.
        return response.map { sensor ->
            sensor.toSensorData(sensor.unitId ?: 0L)
        }
    }

    /**
     * Uses buildUnitsSpec, which requests base and image fields with from and to both set to 0.
     */
    override fun getUnits(sid: String): List<UnitData> {
        val spec = buildUnitsSpec(ObjectType.AVL_UNIT)
        val response: List<Item> = unwrap(
            itemApi.searchItems(
                urlHelper.getBaseUrl(),
                spec.toString(),
                sid,
            )
        )

        return response.toUnitDataList()
    }

    /**
     * Asks for a collection ("col") of the given ids with max_items -1. The mode is 1 when events
     * are enabled and 2 otherwise; the flags are MESSAGE_PARAMS in both cases. With null or empty
     * ids, the spec stays {} but is still sent inside a one-element array.
     */
    override fun getUnitsByIdsWithMessages(
        updateIds: List<Long>?,
        eventsEnabled: Boolean,
        sid: String
    ): Map<ObjectType, List<*>> {
        val spec = JsonObject()
        if (!updateIds.isNullOrEmpty()) {
            spec.addProperty("type", "col")
            spec.addProperty("max_items", -1)
            val idsArray = JsonArray().apply {
                updateIds.forEach { add(it) }
            }
            spec.add("data", idsArray)
            if (eventsEnabled) {
                spec.addProperty("mode", 1)
                spec.addProperty("flags", UnitFields.MESSAGE_PARAMS.value)
            } else {
                spec.addProperty("mode", 2)
                spec.addProperty("flags", UnitFields.MESSAGE_PARAMS.value)
            }
        }
        val params = JsonObject().apply {
            add("spec", JsonArray().apply { add(spec) })
        }
        val payload = unwrap(
            itemApi.loadDataFlagItems(
                urlHelper.getBaseUrl(),
                params.toString(),
                sid,
            )
        )

        val units = payload[ObjectType.AVL_UNIT]
        // Ids are assigned by position, which assumes the server returns units in the order of the
        // data array. For example, ids [7, 9] give the first unit id 7 and the second id 9.
        units?.forEachIndexed { index, item -> (item as Item).id = updateIds?.get(index) }

        return payload.parseItemsByType()
    }

    /**
     * Same event routing as pollEvents, without reading the units states.
     */
    override fun pollEventList(
        sessionIds: Map<ObjectType, Set<Long>>,
        sid: String,
    ): EventsResult {
        val response = unwrap(
            itemApi.loadAvlEvents(urlHelper.getBaseUrl(), sid)
        )

        val events: List<ItemEvent> = response.events

        return ItemEventRouter(
            sessionIds,
            response.serverTime,
            Gson(),
        ).buildResult(events, urlHelper.getBaseUrl())
    }

    /**
     * Stores the id list as a JSON string in custom property "m_monu" of item unitId. For example,
     * [1, 2] is stored as the value "[1,2]".
     */
    override fun setMonitoringUnits(
        unitsIdsList: List<Long>,
        unitId: Long,
        sid: String
    ) {
        val param = Gson().toJson(unitsIdsList)
        val spec = JsonObject()
        spec.addProperty("itemId", unitId)
        spec.addProperty("name", "m_monu")
        spec.addProperty("value", param)
        unwrap(
            itemApi.updateItemProperty(
                urlHelper.getBaseUrl(),
                spec.toString(),
                sid,
            )
        )
    }

    /**
     * Uses the same spec as getUnits but for unit groups, sent through searchItemsByFilter.
     */
    override fun getUnitGroups(sid: String): List<GroupData> {
        val spec = buildUnitsSpec(ObjectType.AVL_UNIT_GROUP)
        val response: List<Item> = unwrap(
            itemApi.searchItemsByFilter(
                urlHelper.getBaseUrl(),
                spec.toString(),
                sid,
            )
        )

        return response.toGroupDataList()
    }

    override fun getItemName(unitId: Long, sid: String): String {
        val params = JsonObject()
        params.addProperty("filterType", "id")
        // Gson turns the single id into a one-element JSON array, for example [42].
        params.add("filterValue", Gson().toJsonTree(arrayOf(unitId)))
        return unwrap(
            itemApi.getHwTypes(
                urlHelper.getBaseUrl(),
                params.toString(),
                sid,
            )
        )
    }

    /**
     * Writes an empty value to "mon_units_update_m", the same property that
     * addMonitoringUnitsUpdate sets inside a batch.
     */
    override fun resetMonitoringUnitsUpdate(unitId: Long, sid: String) {
        val request = JsonObject()
        request.addProperty("itemId", unitId)
        request.addProperty("name", "mon_units_update_m")
        request.addProperty("value", "")
        unwrap(
            itemApi.updateItemProperty(
                urlHelper.getBaseUrl(),
                request.toString(),
                sid,
            )
        )
    }

    override fun getUnitIcons(sid: String): List<UnitIconData> =
        unwrap(itemApi.loadUnitIcons(urlHelper.getBaseUrl(), 0, sid))

    /**
     * An ApiException2 with code 2 is turned into an empty list. Any other failure is rethrown,
     * and the result is mapped only when the call succeeds or is downgraded.
     */
    @Throws(ApiException2::class)
    override fun getProfileTypes(sid: String): List<ProfileTypeLibraryItemData> {
        val request = JsonObject()
        request.addProperty("lang", "")

        return runCatching {
            unwrap(
                itemApi.loadProfileTypes(
                    urlHelper.getBaseUrl(),
                    request.toString(),
                    sid,
                )
            )
        }.getOrElse { error ->
            if ((error as? ApiException2)?.code == 2) emptyList() else throw error
        }.toProfileTypeLibraryItemDataList()
    }

    /**
     * Requests the base fields of every resource, over the index range 0 to Int.MAX_VALUE.
     */
    override fun getResources(sid: String): List<ResourceData> {
        val spec = buildItemsSpec(
            itemType = ObjectType.AVL_RESOURCE,
            flags = ObjectFields.BASE.value,
            from = 0,
            to = Int.MAX_VALUE,
        )
        val response: List<Item> = unwrap(
            itemApi.searchItemsList(
                urlHelper.getBaseUrl(),
                spec.toString(),
                sid,
            )
        )

        return response.toResourceDataList()
    }


    /**
     * Sends one batch holding two kinds of calls: the event flags from EventsApi (activate is
     * negated) and a unit collection request in mode 1 with commandFlags. Only the
     * update_data_flags reply is parsed, and ids are assigned by position from unitIds, so the
     * reply must keep the request order.
     */
    override fun updateUnitsFlags(
        unitIds: List<Long>,
        activate: Boolean,
        sid: String
    ): Map<ObjectType, List<*>> {
        val batch = BatchBuilder()
        eventsApi.addUnitIdFlags(batch, unitIds.toSet(), !activate)
        addUnitsCollectionFlags(batch, unitIds, Gson())
        val serviceBatch = unwrap(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sid))
        val batchResult = serviceBatch.findByService("core/update_data_flags")
        val payload = unwrap(batchResult!!) as Map<ObjectType, List<*>>

        payload[ObjectType.AVL_UNIT]
            ?.forEachIndexed { index, item -> (item as Item).id = unitIds[index] }

        return (payload as Map<ObjectType, List<Item>>).parseItemsByType()
    }

    override fun setMonitoringGroups(
        unitsIdsList: Map<Long, List<Long>>,
        unitId: Long,
        sid: String
    ) {
        // Gson writes Long map keys as JSON strings. For example, {5: [1, 2]} becomes {"5":[1,2]},
        // which is stored in "m_mongr".
        val param = Gson().toJson(unitsIdsList)
        val request = JsonObject()
        request.addProperty("itemId", unitId)
        request.addProperty("name", "m_mongr")
        request.addProperty("value", param)
        val message = itemApi.updateItemProperty(
            urlHelper.getBaseUrl(),
            request.toString(),
            sid,
        )
        unwrap(message)
    }

    /**
     * Writes param unchanged as the value of property "znsvlist" on item id.
     */
    override fun setZones(id: Long, param: String, sid: String) {
        val request = JsonObject()
        request.addProperty("itemId", id)
        request.addProperty("name", "znsvlist")
        request.addProperty("value", param)
        unwrap(
            itemApi.updateItemProperty(
                urlHelper.getBaseUrl(),
                request.toString(),
                sid,
            )
        )
    }

    /**
     * Returns an empty map, without any request, when ids is null or empty. Otherwise it sends
     * four calls in one batch: write the merged list to "m_monu", request data for the new ids,
     * subscribe to their events, and write "mon_units_update_m".
     */
    override fun updateMonitoringUnits(
        unitId: Long,
        ids: List<Long>?,
        monitoringUnits: List<Long>,
        sid: String,
        eventsEnabled: Boolean
    ): Map<ObjectType, List<*>> {
        if (ids.isNullOrEmpty()) {
            return emptyMap()
        }

        // The mutable set keeps insertion order, so existing units come first and then any new ids
        // not already present. For example, [3, 5] plus [5, 8] gives [3, 5, 8].
        val mergedUnits = monitoringUnits.toMutableSet().apply { addAll(ids) }.toList()
        val batch = BatchBuilder()
        addMonitoringUnits(batch, unitId, mergedUnits, false, Gson())
        updateDataFlags(batch, ids, emptyList(), null, null, Gson())
        // As in loadUnitsByFlags, the negated eventsEnabled is passed on.
        eventsApi.addEventFlags(batch, ids.toSet(), !eventsEnabled)
        addMonitoringUnitsUpdate(batch, unitId, Gson())

        val serviceBatch = unwrap(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sid))
        // Only the data-flags reply is read. The property writes and event subscription are sent
        // in the same batch but their replies are not unwrapped here.
        val batchResult = serviceBatch.findByService("core/update_data_flags")
        val payload = unwrap(batchResult!!) as Map<ObjectType, List<*>>

        return (payload as Map<ObjectType, List<Item>>).parseItemsByType()
    }

    /**
     * Requests all fields of units whose "whvm" property matches the mask "!null".
     */
    override fun getAllUnits(sid: String): List<UnitData> {
        val spec = buildWhvmSpec(
            itemType = ObjectType.AVL_UNIT,
            flags = FieldGroup.ALL_FIELDS.value
        )
        val response: List<Item> = unwrap(
            itemApi.searchItems(
                urlHelper.getBaseUrl(),
                spec.toString(),
                sid,
            )
        )

        return response.toUnitDataList()
    }

    /**
     * The spec asks for the range 0 to 1 with flags 0, and the count reply is narrowed to Int.
     */
    override fun countUnits(hardwareTypeId: Long, sid: String): Int {
        val spec = buildItemsSpec(
            itemType = ObjectType.AVL_UNIT,
            flags = 0,
            from = 0,
            to = 1,
        )
        return unwrap(
            itemApi.countItems(
                urlHelper.getBaseUrl(),
                spec.toString(),
                sid,
            )
        ).toInt()
    }

    /**
     * Each Triple is (channel, flags, name). Entries with a blank name still add an empty JSON
     * object, so array positions stay aligned with the list indexes.
     */
    override fun setChannelSettings(
        sid: String,
        itemId: Long,
        settings: List<Triple<Int, Int, String>>,
    ) {
        var bits = 0
        val array = JsonArray()
        for ((index, entry) in settings.withIndex()) {
            val channelJson = JsonObject()
            if (!entry.third.isBlank()) {
                channelJson.addProperty("channel", entry.first)
                channelJson.addProperty("flags", entry.second)
                channelJson.addProperty("name", entry.third)
                // Bit 0 of an entry's flags sets the bit at that entry's index. For example, index
                // 2 with flags 3 sets bits to 4.
                if (entry.second and 1 != 0) {
                    bits = setBit(bits, index)
                }
            }
            array.add(channelJson)
        }

        val request = JsonObject()
        request.addProperty("itemId", itemId)
        request.add("settings", array)
        unwrap(
            itemApi.updateVideoSettings(
                urlHelper.getBaseUrl(),
                request.toString(),
                sid,
            )
        )
    }

    /**
     * Same request and id-by-position assignment as getUnitsByIdsWithMessages, but using
     * defaultFlags instead of MESSAGE_PARAMS.
     */
    override fun loadUnitsById(
        updateIds: List<Long>?,
        eventsEnabled: Boolean,
        sid: String
    ): Map<ObjectType, List<*>> {
        val spec = JsonObject()
        if (!updateIds.isNullOrEmpty()) {
            spec.addProperty("type", "col")
            spec.addProperty("max_items", -1)
            val idsArray = JsonArray().apply {
                updateIds.forEach { add(it) }
            }
            spec.add("data", idsArray)
            if (eventsEnabled) {
                spec.addProperty("mode", 1)
                spec.addProperty("flags", defaultFlags)
            } else {
                spec.addProperty("mode", 2)
                spec.addProperty("flags", defaultFlags)
            }
        }
        val params = JsonObject().apply {
            add("spec", JsonArray().apply { add(spec) })
        }
        val payload = unwrap(
            itemApi.loadDataFlagItems(
                urlHelper.getBaseUrl(),
                params.toString(),
                sid,
            )
        )
        payload[ObjectType.AVL_UNIT]?.forEachIndexed { index, item -> (item as Item).id = updateIds?.get(index) }
        return payload.parseItemsByType()
    }

    /**
     * Stores mode.mode in property "m_mm2", which is a different property from the "m_mm" written
     * by addMonitoringMode.
     */
    override fun setMonitoringMode(mode: MonitoringMode, unitId: Long, sid: String) {
        val request = JsonObject()
        request.addProperty("itemId", unitId)
        request.addProperty("name", "m_mm2")
        request.addProperty("value", mode.mode)
        unwrap(
            itemApi.updateItemProperty(
                urlHelper.getBaseUrl(),
                request.toString(),
                sid,
            )
        )
    }


    /**
     * Loads messages for one unit, using ALL_MESSAGES as both the flags mask and the flags value.
     */
    override fun getPositions(
        sid: String,
        unitId: Long,
        endTime: Long,
        startTime: Long,
        loadLocation: Boolean,
        count: Long
    ): List<PositionData> {
        val request = JsonObject()
        request.addProperty("itemId", unitId)
        request.addProperty("timeFrom", endTime)
        request.addProperty("timeTo", startTime)
        request.addProperty("flagsMask", MessageFilter.ALL_MESSAGES.value)
        request.addProperty("flags", MessageFilter.ALL_MESSAGES.value)
        request.addProperty("loadLocations", loadLocation)
        request.addProperty("loadCount", count)


        val positions: List<Position> = unwrap(
            itemApi.loadMessages(
                urlHelper.getBaseUrl(),
                request.toString(),
                sid,
            )
        )

        // The !! makes the whole call fail if any single position maps to null.
        return positions.map { position ->
            position.toPositionData()!!
        }
    }

    /**
     * Sends templateId together with a spec that lists resources with their notification fields.
     */
    override fun getNotifications(
        templateId: Long,
        sid: String
    ): List<NotificationData> {
        val spec = buildNotificationsSpec()
        val response: List<NotificationTemplate> = unwrap(
            itemApi.loadNotificationTemplates(
                templateId,
                urlHelper.getBaseUrl(),
                spec.toString(),
                sid,
            )
        )

        return response.toNotificationDataList()
    }

    /**
     * Adds a call to the batch only for each argument that is not null; a true imageRotation is
     * stored as 1 and false as 0. If all three are null, the batch goes out with no calls.
     */
    override fun updateItemProperties(
        id: Long,
        name: String?,
        imagePath: String?,
        imageRotation: Boolean?,
        sid: String
    ) {
        val batch = BatchBuilder()
        name?.let {
            val params = JsonObject()
            params.addProperty("itemId", id)
            params.addProperty("name", name)
            batch.addCall("item/update_name", params, ApiResponseParser(Gson()))
        }
        imagePath?.let {
            val params = JsonObject()
            params.addProperty("itemId", id)
            params.addProperty("libId", 0)
            params.addProperty("path", imagePath)
            batch.addCall("unit/update_image", params, ApiResponseParser(Gson()))
        }
        imageRotation?.let {
            val value = if (imageRotation) 1 else 0
            val params = JsonObject()
            params.addProperty("itemId", id)
            params.addProperty("name", "img_rot")
            params.addProperty("value", value)
            batch.addCall("item/update_custom_property", params, ApiResponseParser(Gson()))
        }

        // Every reply that is present is unwrapped, so a failure in any one of the updates reaches
        // the caller.
        val serviceBatch = unwrap(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sid))
        serviceBatch.findByService("item/update_name")?.let {
            unwrap(it)
        }
        serviceBatch.findByService("unit/update_image")?.let {
            unwrap(it)
        }
        serviceBatch.findByService("item/update_custom_property")?.let {
            unwrap(it)
        }
    }

    /**
     * Sends the language and measure units with a fixed detalization value, then converts the
     * reply with the same mapper that pollEvents uses.
     */
    override fun getMeasureSettings(
        lang: String,
        measureUnits: Int,
        sid: String
    ): UnitsStateResult {
        val request = JsonObject()
        request.addProperty("lang", lang)
        request.addProperty("measure", measureUnits)
        request.addProperty("detalization", 35)
        val unitsStatesResponse = unwrap(
            itemApi.checkUpdates(
                urlHelper.getBaseUrl(),
                request.toString(),
                sid,
            )
        )
        return UnitStateMapper.toUnitStates(unitsStatesResponse)
    }

    /**
     * Requests video settings for every unit in one batch, one call per unit, and matches the
     * replies back to unitIds by index.
     */
    override fun getVideoSettings(
        unitIds: LongArray,
        sid: String
    ): Map<Long, List<Triple<Int, Int, String>>> {
        val serviceBatch = unwrap(
            batchApi.sendBatch(urlHelper.getBaseUrl(), buildVideoSettingsBatch(unitIds), sid)
        )
        val result: MutableMap<Long, List<Triple<Int, Int, String>>> = mutableMapOf()
        // A failing reply is logged and skipped, so that unit has no entry in the map. For
        // example, for ids [10, 20] where the second reply fails, the result is {10: settings}.
        serviceBatch.responses?.forEachIndexed { index, batchResult ->
            try {
                val parsed = unwrap(batchResult) as List<Triple<Int, Int, String>>
                result[unitIds[index]] = parsed
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return result
    }

    /**
     * Writes the unit list to "m_monu" and "0" to "m_mm" in one batch. The reply is only
     * unwrapped, not read.
     */
    override fun updateMonitoringUnitsList(
        unitId: Long,
        monitoringUnits: List<Long>,
        sid: String
    ) {
        val batch = BatchBuilder()
        addMonitoringUnits(batch, unitId, monitoringUnits.toList(), false, Gson())
        addMonitoringMode(batch, unitId, false, Gson())
        unwrap(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sid))
    }

    /**
     * Requests base and image fields with force 1 and both range bounds set to 0.
     */
    private fun buildUnitsSpec(type: ObjectType) = buildItemsSpec(
        itemType = type,
        flags = ObjectFields.BASE.value or FieldGroup.IMAGE.value,
        force = 1,
        from = 0,
        to = 0,
    )

    /**
     * The inner spec selects items of the given type by "sys_name" with mask "*" and sorts by the
     * same property. The outer object carries the flags, force and index range.
     */
    private fun buildItemsSpec(
        itemType: ObjectType,
        flags: Long,
        force: Int = 1,
        from: Int = 0,
        to: Int = 0,
    ): JsonObject {
        val spec = JsonObject().apply {
            addProperty("itemsType", itemType.label)
            addProperty("sortType", "sys_name")
            addProperty("propName", "sys_name")
            addProperty("propValueMask", "*")
        }
        return JsonObject().apply {
            addProperty("flags", flags)
            addProperty("force", force)
            addProperty("from", from)
            addProperty("to", to)
            add("spec", spec)
        }
    }

    /**
     * Selects resources by the "notifications" item property, requesting base plus notification
     * fields.
     */
    private fun buildNotificationsSpec() = JsonObject().apply {
        val spec = JsonObject().apply {
            addProperty("itemsType", ObjectType.AVL_RESOURCE.label)
            addProperty("propType", "propitemname")
            addProperty("sortType", "notifications")
            addProperty("propName", "notifications")
            addProperty("propValueMask", "*")
        }
        addProperty("flags", ObjectFields.BASE.value or ObjectFields.NOTIFICATIONS.value)
        addProperty("force", 1)
        addProperty("from", 0)
        addProperty("to", 0)
        add("spec", spec)
    }


    /**
     * Unlike buildItemsSpec, flags default to 1 and the sort type is left empty.
     */
    private fun buildWhvmSpec(
        itemType: ObjectType,
        force: Int = 1,
        flags: Long = 1,
        from: Int = 0,
        to: Int = 0,
    ): JsonObject {
        val spec = JsonObject().apply {
            addProperty("itemsType", itemType.label)
            addProperty("sortType", "")
            addProperty("propName", "whvm")
            addProperty("propValueMask", "!null")
        }
        return JsonObject().apply {
            addProperty("flags", flags)
            addProperty("force", force)
            addProperty("from", from)
            addProperty("to", to)
            add("spec", spec)
        }
    }

    /**
     * The calls are queued in the order of unitIds, which getVideoSettings relies on when it
     * matches replies by index.
     */
    private fun buildVideoSettingsBatch(unitIds: LongArray): BatchBuilder {
        val batch = BatchBuilder()
        unitIds.forEach { deviceId ->
            val params = JsonObject()
            params.addProperty("itemId", deviceId)
            batch.addCall(
                "/unit/get_video_settings",
                params,
                CameraSettingsParser()
            )
        }

        return batch
    }

    /**
     * Queues a write of an empty value to "mon_units_update_m" on unitId.
     */
    private fun addMonitoringUnitsUpdate(batch: BatchBuilder, unitId: Long, gson: Gson): BatchBuilder {
        return itemApi.addCustomProperty(batch, unitId, "mon_units_update_m", "", gson)
    }

    /**
     * Sets the bit at index. For example, bits 1 with index 3 gives 9.
     */
    private fun setBit(bits: Int, index: Int): Int {
        return bits or (1 shl index)
    }

    /**
     * Builds a collection request in mode 1 with commandFlags. With null or empty ids, the spec
     * stays {} but the call is still queued.
     */
    private fun addUnitsCollectionFlags(
        batch: BatchBuilder,
        ids: List<Long>?,
        gson: Gson
    ): BatchBuilder {
        val spec = JsonObject()
        if (!ids.isNullOrEmpty()) {
            spec.addProperty("type", "col")
            spec.addProperty("max_items", -1)
            val array = JsonArray().apply {
                ids.forEach { add(it) }
            }
            spec.add("data", array)
            spec.addProperty("mode", 1)
            spec.addProperty("flags", commandFlags)
        }
        val request = JsonObject().apply {
            add("spec", JsonArray().apply { add(spec) })
        }

        batch.addCall(
            "core/update_data_flags",
            request,
            ItemsByTypeParser(gson, urlHelper.getBaseUrl())
        )
        return batch
    }

    /**
     * Writes "1" or "0" as a string to property "m_mm".
     */
    private fun addMonitoringMode(
        batch: BatchBuilder,
        unitId: Long,
        enabled: Boolean,
        gson: Gson
    ): BatchBuilder {
        val value = if (enabled) "1" else "0"
        return itemApi.addCustomProperty(batch, unitId, "m_mm", value, gson)
    }

    /**
     * The property name is "monu" when monitoringMode is true and "m_monu" otherwise; both callers
     * in this class pass false. The ids are stored as a JSON array string.
     */
    private fun addMonitoringUnits(
        batch: BatchBuilder,
        unitId: Long,
        ids: List<Long>,
        monitoringMode: Boolean,
        gson: Gson
    ): BatchBuilder {
        val propName = if (monitoringMode) "monu" else "m_monu"
        val jsonIds = gson.toJson(ids)
        return itemApi.addCustomProperty(batch, unitId, propName, jsonIds, gson)
    }

    companion object
}
