/*
 * Folds incremental JSON updates for one resource into a single accumulated ResourceData.
 * applyUpdate walks the update's top-level keys, turns each [id, item] array into a list of domain
 * items with a parse method, and hands that list to the matching merge method. Every merge either
 * creates the resource with its first field or replaces same-id entries in the stored list. The
 * resourceId and resource fields are shared state: the id is set first so parsed items can be
 * stamped with it, and the resource is never cleared, so repeated calls keep accumulating into the
 * same object.
 */
package app.remote.parse

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.DriverData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.model.item.ItemData
import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData
import com.jalberix.bravaro.remote.drivers.DriverRemoteData
import com.jalberix.bravaro.remote.model.GeoFence
import com.jalberix.bravaro.remote.model.GeoFencesGroup
import com.jalberix.bravaro.remote.model.NotificationTemplate
import com.jalberix.bravaro.remote.model.reports.ReportTemplateModel
import app.remote.drivers.toDriverData
import app.remote.geofences.toGeoFenceDataList
import app.remote.geofences.toGeoFenceGroupDataList as toGeoFencesGroupDataList
import com.google.gson.reflect.TypeToken

class ResourceUpdateParser(private val gson: Gson) {
    /**
     * Set at the start of each applyUpdate call and read by the parse methods when stamping models
     * and building placeholders.
     */
    private var resourceId: Long = 0
    /**
     * Stays null until the first recognised key arrives, then holds every merged field across all
     * later applyUpdate calls.
     */
    private var resource: ResourceData? = null

    /**
     * Whichever merge runs first creates the resource through the constructor with its own field;
     * later fields are added with put.
     */
    private fun setField(key: ItemData.Field, field: Any) {
        if (resource == null) {
            resource = ResourceData(resourceId, key, field)
        } else {
            resource?.put(key, field)
        }
    }

    private fun setUserAccessLevel(uacl: Long) {
        if (resource == null) {
            resource = ResourceData(resourceId, ItemData.Field.USER_ACCESS_LEVEL, uacl)
        } else {
            setField(ItemData.Field.USER_ACCESS_LEVEL, uacl)
        }
    }

    /**
     * Unlike the geofence, group and notification merges, this one has no empty-list guard. An
     * empty parse result therefore still creates the resource, or stores an empty DRIVERS list
     * when none exists yet.
     */
    private fun mergeDrivers(drivers: List<DriverData>) {
        if (resource == null) {
            resource = ResourceData(resourceId, ItemData.Field.DRIVERS, drivers)
        } else {
            // Works on a mutable copy so the stored list is only replaced through setField.
            val driversList = resource!!.drivers?.toMutableList()
            val iterator = drivers.iterator()
            if (driversList == null) {
                setField(ItemData.Field.DRIVERS, drivers)
            } else while (iterator.hasNext()) {
                val remoteDriver = iterator.next()
                // The match is by id: a driver already present is removed and the incoming one is
                // appended. For example, stored [1, 2] merged with an update for 2 becomes [1,
                // 2'], so updated entries move to the end.
                val driverIndex = driversList.indexOfFirst { it.id == remoteDriver.id }
                if (driverIndex != -1) driversList.removeAt(driverIndex)
                driversList.add(remoteDriver)
                // This runs once per incoming driver and stores the same growing list each time;
                // the value left after the last iteration is what remains.
                setField(ItemData.Field.DRIVERS, driversList)
            }
        }
    }

    private fun mergeGeoFences(geoFences: List<GeoFenceData>) {
        // An empty result, such as an item that was neither an object nor null, leaves the
        // resource untouched.
        if (geoFences.isEmpty()) return
        if (resource == null) {
            resource = ResourceData(resourceId, ItemData.Field.GEOFENCES, geoFences)
        } else {
            val resourceGeoFences = resource!!.geoFences?.toMutableList()
            if (resourceGeoFences == null) {
                setField(ItemData.Field.GEOFENCES, geoFences)
            } else {
                // Same replace-then-append rule as drivers, keyed by geoFenceId, so a placeholder
                // with the same id also replaces the stored entry.
                geoFences.forEach { geoFence ->
                    val geoFenceOldIndex =
                        resourceGeoFences.indexOfFirst { it.geoFenceId == geoFence.geoFenceId }
                    if (geoFenceOldIndex != -1) resourceGeoFences.removeAt(geoFenceOldIndex)
                    resourceGeoFences.add(geoFence)
                    setField(ItemData.Field.GEOFENCES, resourceGeoFences)
                }
            }
        }
    }

    /**
     * Mirrors mergeGeoFences, keyed by geoFencesGroupId, and skips empty input.
     */
    private fun mergeGeoFencesGroups(geoFencesGroups: List<GeoFencesGroupData>) {
        if (geoFencesGroups.isEmpty()) return
        if (resource == null) {
            resource = ResourceData(resourceId, ItemData.Field.GEOFENCES_GROUPS, geoFencesGroups)
        } else {
            val resourceGeoFencesGroups = resource!!.geoFencesGroups?.toMutableList()
            if (resourceGeoFencesGroups == null) {
                setField(ItemData.Field.GEOFENCES_GROUPS, geoFencesGroups)
            } else {
                geoFencesGroups.forEach { geoFencesGroup ->
                    val geoFencesGroupIndex =
                        resourceGeoFencesGroups.indexOfFirst { it.geoFencesGroupId == geoFencesGroup.geoFencesGroupId }
                    if (geoFencesGroupIndex != -1) resourceGeoFencesGroups.removeAt(
                        geoFencesGroupIndex
                    )
                    resourceGeoFencesGroups.add(geoFencesGroup)
                    setField(ItemData.Field.GEOFENCES_GROUPS, resourceGeoFencesGroups)
                }
            }
        }
    }

    /**
     * Keyed by notification id and skips empty input. Otherwise it follows the same
     * remove-and-append rule as the other merges.
     */
    private fun mergeNotifications(notifications: List<NotificationData>) {
        if (notifications.isEmpty()) return
        if (resource == null) {
            resource = ResourceData(resourceId, ItemData.Field.NOTIFICATIONS, notifications)
        } else {
            val notificationsList = resource!!.notifications?.toMutableList()
            if (notificationsList == null) {
                setField(ItemData.Field.NOTIFICATIONS, notifications)
            } else {
                notifications.forEach { remoteNotification ->
                    val notificationIndex =
                        notificationsList.indexOfFirst { it.id == remoteNotification.id }
                    if (notificationIndex != -1) notificationsList.removeAt(notificationIndex)
                    notificationsList.add(remoteNotification)
                    setField(ItemData.Field.NOTIFICATIONS, notificationsList)
                }
            }
        }
    }

    /**
     * Has no empty check, so an empty list still creates the resource or sets an empty
     * REPORTS_TEMPLATES list when none is stored.
     */
    private fun mergeReportTemplates(reportTemplates: List<ReportTemplateData>) {
        if (resource == null) {
            resource = ResourceData(resourceId, ItemData.Field.REPORTS_TEMPLATES, reportTemplates)
        } else {
            val tempList = resource!!.reportTemplates?.toMutableList()
            if (tempList == null) {
                setField(ItemData.Field.REPORTS_TEMPLATES, reportTemplates)
            } else for (reportTemplate in reportTemplates) {
                val index = tempList.indexOfFirst { it.id == reportTemplate.id }
                if (index != -1) tempList.removeAt(index)
                tempList.add(reportTemplate)
                setField(ItemData.Field.REPORTS_TEMPLATES, tempList)
            }
        }
    }

    /**
     * Returns null if no applied update contained a recognised key.
     */
    fun getResource(): ResourceData? = resource

    fun applyUpdate(resourceId: Long, jo: JsonObject) {
        // Must be assigned before the loop, since every parse method below reads it.
        this.resourceId = resourceId
        val typeToken = object : TypeToken<Map<String, JsonElement>>() {}
        // Reads the object as a key-to-element map so each top-level key can be dispatched on its
        // own, in the map's iteration order.
        val jsonToMap: Map<String, JsonElement> = gson.fromJson(jo, typeToken.type)

        // Each entry holds an [id, item] array; unknown keys are skipped
        for (jobject in jsonToMap) {
            val key = jobject.key
            val value = jobject.value
            when (key) {
                "uacl" -> {
                    // The value must be a JSON primitive holding a number; other shapes make the
                    // Gson accessor throw.
                    setUserAccessLevel(value.asJsonPrimitive.asLong.toLong())
                }
                "repu" -> {
                    mergeReportTemplates(parseReportTemplates(value.asJsonArray))
                }
                "unfu" -> mergeNotifications(parseNotifications(value.asJsonArray))
                "drvrsu" -> mergeDrivers(parseDrivers(value.asJsonArray))
                "zlu" -> mergeGeoFences(parseGeoFences(value.asJsonArray))
                "zgu" -> mergeGeoFencesGroups(parseGeoFencesGroups(value.asJsonArray))
            }
        }
    }

    /**
     * Uses a fresh default Gson rather than the injected one.
     */
    private fun parseGeoFences(array: JsonArray): List<GeoFenceData> {
        return parseGeoFenceArray(Gson(), array)
    }

    private fun parseGeoFencesGroups(array: JsonArray): List<GeoFencesGroupData> {
        return parseGeoFencesGroupArray(Gson(), array)
    }

    /**
     * Returns at most one driver. An object item is deserialized, and a null or absent item
     * becomes an id-only placeholder; any other shape yields an empty list.
     */
    private fun parseDrivers(array: JsonArray): List<DriverData> {
        // JsonArray.get throws when the array has fewer than two elements, so each update array
        // must hold both id and item.
        val driverId = array[0]?.asLong
        val remoteDriverElement = array[1]
        val drivers = ArrayList<DriverData>()

        // The id is ignored when a body is present; the deserialized object supplies its own.
        if (remoteDriverElement != null && !remoteDriverElement.isJsonNull) {
            if (remoteDriverElement.isJsonObject) {
                val remoteDriver = gson.fromJson(remoteDriverElement, DriverRemoteData::class.java)
                remoteDriver.resourceId = resourceId
                drivers.add(remoteDriver.toDriverData())
            }
        } else driverId?.let {
            // A missing item body yields an empty placeholder carrying only the id
            val deletingDriver = DriverRemoteData.createEmpty(it).also { d ->
                d.resourceId = resourceId
            }
            drivers.add(deletingDriver.toDriverData())
        }

        return drivers
    }

    /**
     * The templates are parsed with a fresh Gson and then converted inside the BravaroMappers
     * scope.
     */
    private fun parseNotifications(array: JsonArray): List<NotificationData> {
        val notifications = parseNotificationTemplateArray(Gson(), array)
        return with(BravaroMappers) { notifications.toNotificationDataList() }
    }

    /**
     * The placeholder path returns early through toReportTemplateDataList. Only a real template
     * goes through filterAndMapReportTemplates.
     */
    private fun parseReportTemplates(array: JsonArray): List<ReportTemplateData> {
        val reportTemplateList = ArrayList<ReportTemplateModel>()
        val reportTemplateId = array[0]?.asLong
        val reportTemplateType = array[1]

        // Runs when the item is JSON null and an id was read, e.g. [42, null] yields a single
        // empty template with id 42 stamped with the current resourceId.
        if ((reportTemplateType.isJsonNull || reportTemplateType == null) && reportTemplateId != null) {
            val deletingReportTemplate: ReportTemplateModel = ReportTemplateModel.createEmpty(reportTemplateId)
            deletingReportTemplate.resourceId = resourceId
            reportTemplateList.add(deletingReportTemplate)
            return with(BravaroMappers) { reportTemplateList.toReportTemplateDataList() }
        }

        // A non-object, non-null item adds nothing, so the mapper receives an empty list.
        if (reportTemplateType != null && reportTemplateType.isJsonObject) {
            val stringTypeElement = reportTemplateType.asJsonObject
            val remoteReportTemplate = gson.fromJson(stringTypeElement, ReportTemplateModel::class.java)
            remoteReportTemplate.resourceId = resourceId
            reportTemplateList.add(remoteReportTemplate)
        }

        return with(BravaroMappers) { reportTemplateList.filterAndMapReportTemplates() }
    }

    /**
     * Produces zero or one template: a deserialized object, or an empty template built from the id
     * when the item is JSON null. Unlike the geofence parsers, it does not assign resourceId.
     */
    fun parseNotificationTemplateArray(gson: Gson, ja: JsonArray): List<NotificationTemplate> {
        val notificationTemplateList = ArrayList<NotificationTemplate>()
        val notificationTemplateId = ja[0]?.asLong
        val notificationTemplateType = ja[1]

        if (notificationTemplateType != null && notificationTemplateType.isJsonObject) {
            val element = notificationTemplateType.asJsonObject
            val remoteNotificationTemplate =
                gson.fromJson(element, NotificationTemplate::class.java)
            notificationTemplateList.add(remoteNotificationTemplate)
        }

        // This check comes after the object branch, and the two cases exclude each other, so both
        // can never add to the list.
        if (ja[1].isJsonNull || ja[1] == null) {
            notificationTemplateId?.let {
                notificationTemplateList.add(NotificationTemplate.createEmpty(it))
            }
        }

        return notificationTemplateList
    }

    /**
     * Same shape as the notification parser, but both the deserialized geofence and the
     * placeholder carry the current resourceId.
     */
    fun parseGeoFenceArray(gson: Gson, ja: JsonArray): List<GeoFenceData> {
        val geoFenceList = ArrayList<GeoFence>()
        val geoFenceId = ja.get(0)?.asLong
        val geoFenceType = ja.get(1)

        if (geoFenceType != null && geoFenceType.isJsonObject) {
            val remoteEntity = gson.fromJson(geoFenceType.asJsonObject, GeoFence::class.java)
            remoteEntity.resourceId = resourceId
            geoFenceList.add(remoteEntity)
        }

        if (ja.get(1).isJsonNull || ja.get(1) == null) {
            geoFenceId?.let {
                // The placeholder receives resourceId directly through createEmpty instead of by
                // assignment.
                geoFenceList.add(GeoFence.createEmpty(it, resourceId))
            }
        }

        return geoFenceList.toGeoFenceDataList()
    }

    /**
     * Identical logic to parseGeoFenceArray for groups; the local names reuse the geofence
     * wording.
     */
    fun parseGeoFencesGroupArray(gson: Gson, ja: JsonArray): List<GeoFencesGroupData> {
        val geoFencesGroupList = ArrayList<GeoFencesGroup>()
        val geoFenceId = ja.get(0)?.asLong
        val geoFenceType = ja.get(1)
        if (geoFenceType != null && geoFenceType.isJsonObject) {
            val remoteEntity = gson.fromJson(geoFenceType.asJsonObject, GeoFencesGroup::class.java)
            remoteEntity.resourceId = resourceId
            geoFencesGroupList.add(remoteEntity)
        }

        // An item of [7, null] yields one empty group with id 7, which mergeGeoFencesGroups then
        // uses to replace a stored group with id 7.
        if (ja.get(1).isJsonNull || ja.get(1) == null) {
            geoFenceId?.let {
                geoFencesGroupList.add(GeoFencesGroup.createEmpty(it, resourceId))
            }
        }

        return geoFencesGroupList.toGeoFencesGroupDataList()
    }
}
