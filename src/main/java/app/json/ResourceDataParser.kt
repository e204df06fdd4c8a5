/*
 * Builds one ResourceData for each element of a JSON array response. An error from ErrorParser is
 * returned first. For each element, the "d" object supplies the numeric id, the "mu" and "uacl"
 * values and the input for the report template, geofence, geofence group, driver and notification
 * template parsers. The top-level "i" value is passed only to the two geofence parsers. Each
 * parsed list is mapped to its data form before it is stored.
 */
package app.json

import app.remote.drivers.toDriverDataList
import app.remote.geofences.toGeoFenceDataList
import app.remote.geofences.toGeoFenceGroupDataList
import app.remote.parse.BravaroMappers.filterAndMapReportTemplates
import app.remote.parse.parseDrivers
import app.remote.parse.parseGeoFenceGroups
import app.remote.parse.parseGeoFences
import app.remote.parse.parseReportTemplates
import app.remote.parse.BravaroMappers.toNotificationDataList
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.remote.drivers.DriverRemoteData
import com.jalberix.bravaro.remote.model.GeoFence
import com.jalberix.bravaro.remote.model.GeoFencesGroup
import com.jalberix.bravaro.remote.model.NotificationTemplate
import com.jalberix.bravaro.remote.model.reports.ReportTemplateModel
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.Result
import bravaro.api.NotificationParser

class ResourceDataParser(gson: Gson, private val mOwnerId: Long) :
    BaseResultParser<List<ResourceData>>(gson) {

    override fun parse(json: JsonElement?): Result<List<ResourceData>> {
        // This local Gson shadows the one passed to the constructor, so the nested parsers below
        // receive a default-configured instance rather than the injected one.
        val gson = Gson()

        val error = ErrorParser.parseError(json)
        if (error != null) {
            return Result(error)
        }
        val result: MutableList<ResourceData> = mutableListOf()
        for (item in json!!.asJsonArray) {
            // These collections are created anew for every element, so no two ResourceData objects
            // share a map or list.
            val measureUnits = mutableMapOf<Long, Int>()
            val units = mutableMapOf<Long, Long>()
            val notificationTemplates = mutableListOf<NotificationTemplate>()
            val reportTemplates = mutableListOf<ReportTemplateModel>()
            val geoFences = arrayListOf<GeoFence>()
            val geoFenceGroups = arrayListOf<GeoFencesGroup>()
            val drivers = mutableListOf<DriverRemoteData>()

            val itemObject = item.asJsonObject
            val dataObject = item.asJsonObject.mapIfPresent("d") { it.asJsonObject }
            // resourceName holds the numeric "id" and falls back to 0 when "d" or "id" yields
            // nothing, so several such elements all end up keyed by 0.
            val resourceName = dataObject?.mapIfPresent("id") { it.asLong } ?: 0L
            val measureUnit = dataObject?.mapIfPresent("mu") { it.asInt } ?: 0
            // Each map holds exactly one entry keyed by this resource's id; for example, id 42
            // with "mu" 1 gives {42=1}.
            measureUnits[resourceName] = measureUnit
            val unitAccessLevel = dataObject?.mapIfPresent("uacl") { it.asLong } ?: 0L
            units[resourceName] = unitAccessLevel
            // This shadows the loop variable with the element's "i" value, which is null when "i"
            // yields nothing, and is only used by the geofence parsers.
            val item =
                itemObject.mapIfPresent("i") { it.asLong }

            // Report templates

            val templates =
                parseReportTemplates(gson, dataObject)
            // A null result from any parser leaves the matching list empty instead of failing the
            // resource.
            templates?.let { reportTemplates.addAll(it) }

            // Geofences
            val fences =
                parseGeoFences(dataObject, item)
            fences?.let { geoFences.addAll(it) }

            // Geofence groups
            val fenceGroups =
                parseGeoFenceGroups(dataObject, item)
            fenceGroups?.let { geoFenceGroups.addAll(it) }

            val parsedDrivers = parseDrivers(gson, dataObject)
            parsedDrivers?.let { drivers.addAll(it) }

            val parsedTemplates =
                NotificationParser.parseTemplates(
                    gson,
                    dataObject,
                    mOwnerId
                )
            parsedTemplates?.let { notificationTemplates.addAll(it) }
            // ResourceData gets mutable copies of the mapped lists, together with the single-entry
            // maps built above.
            result.add(
                ResourceData(
                    resourceName,
                    measureUnits,
                    units,
                    notificationTemplates.toNotificationDataList().toMutableList(),
                    reportTemplates.filterAndMapReportTemplates().toMutableList(),
                    geoFences.toGeoFenceDataList().toMutableList(),
                    geoFenceGroups.toGeoFenceGroupDataList().toMutableList(),
                    drivers.toDriverDataList().toMutableList()
                )
            )
        }
        return Result(result)
    }
}
