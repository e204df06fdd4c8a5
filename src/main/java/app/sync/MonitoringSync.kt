/*
 * Builds batched remote requests for login data, unit monitoring and report template bindings,
 * sends each batch with the session id through the batch client, and unwraps the returned
 * responses into model objects. Each public operation fills one BatchBuilder through the private
 * add helpers, sends it in a single round trip, then picks responses out by service name or by
 * batch key. The add helpers append calls in the order they are invoked and return the same
 * builder. Report template details need a second batch, and its responses are matched to resources
 * by position.
 */
package app.sync

import app.access.ObjectType
import app.events.EventsApi
import app.json.ItemsByTypeParser
import app.json.MapProviderParser
import app.json.ResourceDataParser
import app.json.UserDstParser
import app.json.UserFlagsHandler
import app.json.UserLocaleParser
import app.monitor.MonitoringRemote
import app.common.ApiException2
import app.network.UrlHelper
import app.remote.RemoteApi
import app.remote.geofence.GeoFenceApi
import app.remote.parse.BravaroMappers.toGroupDataList
import app.remote.parse.BravaroMappers.toUnitDataList
import app.request.appFlags
import app.request.buildPairRequest
import app.request.reportFlags
import app.trailers.UnitTrailersHandler
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.bravaro.data.model.DataToUpdatePostLogin
import com.jalberix.bravaro.data.model.DriverData
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.UserNotificationModel
import com.jalberix.bravaro.data.model.item.Trailer
import com.jalberix.bravaro.data.repository.map.MapProviderData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateDetailsData
import com.jalberix.bravaro.remote.item.UserDstResponse
import com.jalberix.bravaro.remote.item.UserLocaleResponse
import com.jalberix.bravaro.remote.model.Item
import remote.batch.BatchBuilder
import remote.batch.BatchClient
import remote.batch.ServiceBatch
import remote.client.ApiResponseParser
import remote.client.ResponseHandler
import reports.ReportTemplateDetailsParser
import java.util.Calendar
import java.util.SortedMap

/**
 * Gets the calls for data flags, custom properties, unit events and the zones layer from the
 * injected APIs, and the base URL for every batch from urlHelper.
 */
class MonitoringSync(
        private val batchApi: BatchClient,
        private val urlHelper: UrlHelper,
        private val itemApi: RemoteApi,
        private val eventsApi: EventsApi,
        private val geoFenceApi: GeoFenceApi
) : ResponseHandler(), MonitoringRemote {

    companion object {}

    /**
     * Queues locale, DST, render locale, session property, user flags, zones layer and resource
     * flags calls, plus the keys call when userVersionIsLight is false, in one batch. density
     * minus one is sent as the pixel ratio, so density 1 gives 0 and no density parameter is sent,
     * while density 3 sends 2.
     */
    override fun loadLoginData(userId: Long, resourceId: Long, zones: HashMap<Long, List<Long>>, geofenceSource: Int,
                               timeZone: Int, density: Int, userVersionIsLight: Boolean, dpi: Int, sid: String): DataToUpdatePostLogin {
        val gson = Gson()
        val batch = BatchBuilder()
        addLocaleRequest(batch, userId, gson)
        addDstTimeRequest(batch, userId, timeZone, gson)
        addRenderLocaleRequest(batch, timeZone, density - 1, dpi, gson)
        addSessionPropertiesRequest(batch, gson)
        addUserFlagsRequest(batch, userId)
        geoFenceApi.createZonesLayer(batch, zones, geofenceSource, gson)
        addResourceFlagsRequest(batch, resourceId)
        if (!userVersionIsLight) addKeysRequest(batch, gson)
        // All queued calls go out in this single request, and each is read back below from the
        // same ServiceBatch.
        val serviceBatch = unwrap<ServiceBatch>(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sid))
        val getLocaleResult = serviceBatch.findByService("user/get_locale")
        // The locale result is required, because the `!!` throws if the batch holds no
        // user/get_locale response.
        val getLocaleResponse = unwrap(getLocaleResult!!) as UserLocaleResponse
        // A DST failure that unwrap reports as ApiException2 does not abort login, and the DST
        // list is then empty.
        val dstResponse: List<UserDstResponse> = try {
            unwrap(serviceBatch.findByService("user/get_dst_time")!!) as List<UserDstResponse>
        } catch (ignore: ApiException2) {
            emptyList()
        }
        // User and resource flags both use core/update_data_flags, so they are told apart by the
        // keys given in addUserFlagsRequest and addResourceFlagsRequest rather than by service
        // name.
        val usersFlagsResult = unwrap(serviceBatch.findByKey(("batch_key_users_data_flags"))!!) as List<UserNotificationModel>
        val resourcesFlagsResult = unwrap(serviceBatch.findByKey("batch_key_resources_data_flags")!!) as List<ResourceData>
        val keysResult = if (!userVersionIsLight) {
            try {
                // The safe cast gives null when the parsed value is not a list, and the fallback
                // when building the result turns that null into an empty list. Any exception here
                // also gives an empty list.
                val result = serviceBatch.findByService("user/get_keys")?.let { unwrap(it) } as? List<MapProviderData>
                result
            } catch (ignore: Exception) {
                emptyList()
            }
        } else emptyList()

        // Collect report templates from all resources
        val reportTemplates = mutableListOf<ReportTemplateData>()
        for (resource in resourcesFlagsResult) {
            resource.reportTemplates?.let { reportTemplates.addAll(it) }
        }
        // This makes a second round trip, which fills in the bindings of the templates gathered
        // from every resource.
        val resourceReportDetails = loadReportTemplates(reportTemplates, sid)

        // Collect drivers from all resources
        val drivers = mutableListOf<DriverData>()
        for (resourceData in resourcesFlagsResult) {
            resourceData.drivers?.let {
                drivers.addAll(it)
            }
        }
        // The locale pair holds the date-time format and first week day, and each DST entry
        // becomes a start and end pair.
        val dataToUpdatePostLogin =
                DataToUpdatePostLogin(
                        Pair(getLocaleResponse.dateTimeFormate, getLocaleResponse.firstWeekDay),
                        dstResponse.map { Pair(it.dstStart, it.dstEnd) },
                        usersFlagsResult,
                        resourcesFlagsResult,
                        resourceReportDetails,
                        drivers,
                        keysResult ?: emptyList())

        return dataToUpdatePostLogin
    }

    /**
     * Queues data flag changes, event subscriptions for newly monitored units and event removal
     * for unmonitored ones, then stores the monitoring mode. The monitored unit list is stored
     * only in MANUAL or ALL mode.
     */
    override fun monitorUnits(userId: Long, toMonitor: List<Long>, toUnmonitor: List<Long>,
                              monitoredUnits: List<Long>, monitoringMode: MonitoringMode, sid: String, silentMonitor: Boolean): Map<ObjectType, List<Any>> {
        val gson = Gson()
        val batch = BatchBuilder()
        itemApi.changeDataFlags(batch, toMonitor, toUnmonitor, hostUrl = urlHelper.getBaseUrl(), gson = gson)
        if (toMonitor.isNotEmpty()) {
            eventsApi.addUnitEvents(batch, toMonitor.toList(), silentMonitor.not())
        }
        if (toUnmonitor.isNotEmpty()) {
            eventsApi.removeUnitEvents(batch, toUnmonitor.toList())
        }
        addMonitoringModeRequest(batch, userId, monitoringMode, gson)
        if (monitoringMode == MonitoringMode.MANUAL || monitoringMode == MonitoringMode.ALL) {
            addMonitoringUnitsRequest(batch, userId, monitoredUnits, gson)
        }

        // Of all the calls in the batch, only the core/update_data_flags response is read back.
        val result = unwrap<ServiceBatch>(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sid)).findByService(
                "core/update_data_flags")
        val resultData = unwrap(result!!) as Map<ObjectType, Collection<Item>>

        // The LinkedHashMap keeps the order of the parsed result. Groups and units are converted
        // to their data lists, and any other object type throws IllegalArgumentException.
        val map = LinkedHashMap<ObjectType, List<Any>>(resultData.size)
        for ((key, value) in resultData) {
            map[key] = when (key) {
                ObjectType.AVL_UNIT_GROUP -> value.toGroupDataList()
                ObjectType.AVL_UNIT -> value.toUnitDataList()
                else -> throw IllegalArgumentException("Invalid ItemType = " + key)
            }
        }
        return map
    }

    /**
     * Queues one custom property call per settings entry. The batch is sent even when the map is
     * empty, and no result is returned.
     */
    override fun updateUserSettings(userId: Long, monitoringSettings: Map<String, String>, sid: String) {
        val gson = Gson()
        val batch = BatchBuilder()
        for ((key, value) in monitoringSettings) {
            itemApi.addCustomProperty(batch, userId, key, value, gson)
        }
        unwrap<ServiceBatch>(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sid))
    }

    /**
     * Groups template ids by resource id, then sorts the groups by resource id. For example,
     * templates (resource 7, id 1), (resource 3, id 2) and (resource 7, id 4) give {3: [2], 7: [1,
     * 4]}, so details[0] belongs to resource 3 and details[1] to resource 7.
     */
    override fun loadReportTemplates(templates: List<ReportTemplateData>, sid: String): List<ReportTemplateData> {
        val resourceTemplateGroups = LinkedHashMap<Long, List<Long>>()
        templates.distinctBy { it.resourceId }.map { it.resourceId }.distinct().forEach { resourceId ->
            resourceTemplateGroups[resourceId] = templates.filter { it.resourceId == resourceId }.map { it.id }
        }
        val sortedTemplateGroups = resourceTemplateGroups.toSortedMap()
        val details = loadReportDetails(sortedTemplateGroups, sid)
        // Details come back in the order of the sorted resource ids
        val reportTemplateDetails = HashMap<Long, List<ReportTemplateDetailsData>>()
        sortedTemplateGroups.keys.forEachIndexed { i, resourceId ->
            reportTemplateDetails[resourceId] = details[i]
        }
        // Bindings are written onto the passed-in template objects, and the same list is returned.
        // A template with no matching detail id gets null bindings.
        templates.forEach { template ->
            template.bindings = reportTemplateDetails.get(template.resourceId)?.firstOrNull {
                it.id == template.id
            }?.bindings
        }
        return templates
    }

    /**
     * Adds one report/get_report_data call per resource in sorted key order, with itemId set to
     * the resource, col set to its template ids and flags set to 1. Each call is parsed by its own
     * ReportTemplateDetailsParser.
     */
    private fun loadReportDetails(resourceTemplates: SortedMap<Long, List<Long>>, sid: String): List<List<ReportTemplateDetailsData>> {
        val batch = BatchBuilder()
        for ((resourceId, templateIds) in resourceTemplates) {
            val columnsJson = JsonArray()
            for (id in templateIds)
                columnsJson.add(id)

            val spec = JsonObject()
            spec.addProperty("itemId", resourceId)
            spec.add("col", columnsJson)
            spec.addProperty("flags", 1)

            batch.addCall(
                    "report/get_report_data",
                    spec,
                    ReportTemplateDetailsParser(Gson()))
        }
        val result = unwrap<ServiceBatch>(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sid))
        // Response values are taken in the order the batch holds them, and loadReportTemplates
        // relies on that order matching the sorted keys.
        return result.responses?.map { it.value } as List<List<ReportTemplateDetailsData>>

    }


    /**
     * Requests flags for a single unit, with the spec built from the unit and the optional
     * resource, and requests that unit's trailers in the same batch.
     */
    override fun fetchUnitStates(unitId: Long, resourceId: Long?, sid: String): Map<ObjectType, List<Any>> {
        val gson = Gson()
        val spec = buildPairRequest(unitId, resourceId)
        val params = hashMapOf(Pair("spec", spec))

        val batch = BatchBuilder()
        batch.addMapCall("core/update_data_flags",
                params,
                ItemsByTypeParser(gson, urlHelper.getBaseUrl(), unitId)
        )

        addUnitTrailersRequest(batch, unitId)

        val service = unwrap<ServiceBatch>(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sid))
        val result = service.findByService("core/update_data_flags")
        val resultData = unwrap(result!!) as Map<ObjectType, Collection<Item>>

        // A trailer failure of any kind is tolerated, and the unit is then built without trailers.
        val trailersResult = try {
            unwrap(service.findByService("resource/get_unit_trailers")!!) as List<Trailer>
        } catch (ignore: Exception) {
            emptyList()
        }

        val map = LinkedHashMap<ObjectType, List<Any>>(resultData.size)
        // Only AVL_UNIT entries are accepted here, so a group or any other type in the result
        // throws IllegalArgumentException.
        for ((key, units) in resultData) {
            map[key] =
                    when (key) {
                        ObjectType.AVL_UNIT -> units.toUnitDataList(trailersResult)
                        else -> throw IllegalArgumentException("Invalid ItemType = " + key)
                    }
        }

        return map
    }

    /**
     * Works like monitorUnits but also changes group flags. Here event removal for unmonitored
     * units is queued before adding events for new ones.
     */
    override fun fetchMonitoringStates(userId: Long, toMonitor: List<Long>, toUnmonitor: List<Long>,
            toMonitorGroups: List<Long>, toUnmonitorGroups: List<Long>, monitoringGroups: Map<Long,List<Long>>,
                                       monitoringMode: MonitoringMode, sid: String, silentMonitor: Boolean): Map<ObjectType, List<Any>> {
        val gson = Gson()
        val batch = BatchBuilder()
        itemApi.changeDataFlags(batch, toMonitor, toUnmonitor, toMonitorGroups, toUnmonitorGroups, urlHelper.getBaseUrl(), gson)
        if (toUnmonitor.isNotEmpty()) eventsApi.removeUnitEvents(batch, toUnmonitor.toList())
        if (toMonitor.isNotEmpty()) eventsApi.addUnitEvents(batch, toMonitor.toList(), silentMonitor.not())
        addMonitoringModeRequest(batch, userId, monitoringMode, gson)
        // For every mode except WEB, the group map is stored with recursiveMonitoring false, that
        // is under the key m_mongr.
        if (monitoringMode != MonitoringMode.WEB)
            addMonitoringGroupsRequest(batch, userId, monitoringGroups, false, gson)
        val result = unwrap<ServiceBatch>(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sid)).findByService("core/update_data_flags")
        val resultData = unwrap(result!!) as Map<ObjectType, Collection<Item>>
        val map = LinkedHashMap<ObjectType, List<Any>>(resultData.size)
        for ((key, value) in resultData) {
            map[key] = when (key) {
                ObjectType.AVL_UNIT_GROUP -> value.toGroupDataList()
                ObjectType.AVL_UNIT -> value.toUnitDataList()
                else -> throw IllegalArgumentException("Invalid ItemType = " + key)
            }
        }
        return map
    }


    /**
     * The group map is serialized by Gson, so {1: [2, 3]} is stored as {"1":[2,3]}. The property
     * key depends on recursiveMonitoring.
     */
    private fun addMonitoringGroupsRequest(builder: BatchBuilder, userId: Long, monitoringGroups: Map<Long, List<Long>>,
            recursiveMonitoring: Boolean, gson: Gson): BatchBuilder {
        itemApi.addCustomProperty(
                builder,
                userId,
                if (recursiveMonitoring) "mongr"
                else "m_mongr",
                gson.toJson(monitoringGroups),
                gson)
        return builder
    }

    /**
     * The numeric mode value is stored as a string in the m_mm2 property.
     */
    private fun addMonitoringModeRequest(builder: BatchBuilder, userId: Long, mode: MonitoringMode, gson: Gson): BatchBuilder {
        itemApi.addCustomProperty(
                builder,
                userId,
                "m_mm2",
                mode.mode.toString(), gson)
        return builder
    }

    /**
     * The unit ids are stored as a JSON array, for example [5,9], in the m_monu property.
     */
    private fun addMonitoringUnitsRequest(builder: BatchBuilder, userId: Long, ids: List<Long>, gson: Gson): BatchBuilder {
        itemApi.addCustomProperty(
                builder,
                userId,
                "m_monu",
                gson.toJson(ids), gson
        )
        return builder
    }

    /**
     * The only parameter is the unit id. The response is read by service name in fetchUnitStates.
     */
    private fun addUnitTrailersRequest(builder: BatchBuilder, unitId: Long): BatchBuilder {
        val params = HashMap<String, JsonPrimitive>()
        params["unitId"] = JsonPrimitive(unitId)
        builder.addMapCall(
                "resource/get_unit_trailers",
                params,
                UnitTrailersHandler(Gson())
        )
        return builder
    }


    /**
     * tzOffset and the device's default language are always sent. The flags and density parameters
     * are left out when dpi or pixelRatio is zero.
     */
    private fun addRenderLocaleRequest(builder: BatchBuilder, utcOffset: Int, pixelRatio: Int, dpi: Int, gson: Gson): BatchBuilder {
        val language = java.util.Locale.getDefault().language
        val params = HashMap<String, JsonPrimitive>()
        params["tzOffset"] = JsonPrimitive(utcOffset)
        if (dpi != 0)
            params["flags"] = JsonPrimitive(dpi)
        params["language"] = JsonPrimitive(language)
        if (pixelRatio != 0)
            params["density"] = JsonPrimitive(pixelRatio)
        builder.addMapCall(
                "render/set_locale", params, ApiResponseParser
        (gson)
        )
        return builder
    }

    /**
     * Sets the session property skip_nonactive_items to "1" for the rest of the session.
     */
    private fun addSessionPropertiesRequest(builder: BatchBuilder, gson: Gson): BatchBuilder {
        val params = HashMap<String, JsonPrimitive>()
        params["prop_name"] = JsonPrimitive("skip_nonactive_items")
        params["prop_value"] = JsonPrimitive("1")
        builder.addMapCall(
                "core/set_session_property", params, ApiResponseParser
        (gson)
        )
        return builder
    }

    /**
     * Requests every avl_resource item with reportFlags, using mode 1. The batch key lets
     * loadLoginData find this response apart from the user flags call, and ResourceDataParser
     * receives the resource id.
     */
    private fun addResourceFlagsRequest(builder: BatchBuilder, resourceId: Long): BatchBuilder {
        val spec = JsonObject()
        spec.addProperty("type", "type")
        spec.addProperty("max_items", -1)
        spec.addProperty("data", "avl_resource")
        spec.addProperty("mode", 1)
        spec.addProperty("flags", reportFlags)
        val params = JsonObject()
        val specsArray = JsonArray()
        specsArray.add(spec)
        params.add("spec", specsArray)
        builder.addKeyedCall(
                "core/update_data_flags",
                "batch_key_resources_data_flags",
                params,
                ResourceDataParser(Gson(),
                        resourceId)
        )
        return builder
    }

    /**
     * Requests only the given user by id with appFlags and mode 0, under its own batch key.
     */
    private fun addUserFlagsRequest(builder: BatchBuilder, userId: Long): BatchBuilder {
        val spec = JsonObject()
        spec.addProperty("type", "col")
        spec.addProperty("max_items", -1)
        val array = JsonArray()
        array.add(userId)
        spec.add("data", array)
        spec.addProperty("mode", 0)
        spec.addProperty("flags", appFlags)
        val params = JsonObject()
        val specsArray = JsonArray()
        specsArray.add(spec)
        params.add("spec", specsArray)

        builder.addKeyedCall(
                "core/update_data_flags",
                "batch_key_users_data_flags",
                params,
                UserFlagsHandler(Gson())
        )
        return builder
    }

    /**
     * The range runs from day 1 to day 365 of the current year, both at the current time of day,
     * and is sent as Unix seconds because the milliseconds are divided by 1000.
     */
    private fun addDstTimeRequest(builder: BatchBuilder, userId: Long, utcOffset: Int, gson: Gson): BatchBuilder {
        val c = Calendar.getInstance()
        c.set(Calendar.DAY_OF_YEAR, 1)
        val fromTime = c.time.time / 1000
        c.set(Calendar.DAY_OF_YEAR, 365)
        val toTime = c.time.time / 1000
        builder.addMapCall(
                "user/get_dst_time",
                hashMapOf(
                        Pair("userId", JsonPrimitive(userId)),
                        Pair(
                                "timeFrom",
                                JsonPrimitive(fromTime)
                        ),
                        Pair(
                                "timeTo",
                                JsonPrimitive(toTime))),
                UserDstParser(gson))
        return builder
    }

    /**
     * The parsed locale supplies the date-time format and first week day used in loadLoginData.
     */
    private fun addLocaleRequest(builder: BatchBuilder, userId: Long, gson: Gson): BatchBuilder {
        builder.addMapCall(
                "user/get_locale",
                hashMapOf(
                        Pair("userId", JsonPrimitive(userId))),
                UserLocaleParser(gson)
        )
        return builder
    }

    /**
     * Sends an empty parameter map. loadLoginData calls this only when userVersionIsLight is
     * false.
     */
    private fun addKeysRequest(builder: BatchBuilder, gson: Gson): BatchBuilder {
        builder.addMapCall("user/get_keys", HashMap(), MapProviderParser(gson))
        return builder
    }

}
