/*
 * Resource record backed by the fields map inherited from ItemData: each property reads and writes
 * one Field key, so that map holds all of its state. Because every setter is private, only the
 * constructors fill the map, and any property they leave unset reads back as null.
 */
package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.data.model.item.ItemData
import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData

class ResourceData : ItemData {

    // All values are stored in the fields map of ItemData, keyed by Field
    var id: Long
        get() = fields[Field.ID]!! as Long
        /**
         * Each constructor assigns id before anything else, so the !! in the getter holds for
         * constructed objects.
         */
        private set(value) {
            fields[Field.ID] = value
        }

    /**
     * The as? cast gives null when the key is missing or holds a value that is not a map; the
     * result is exposed only as a read-only Map.
     */
    var measureUser: Map<Long, Int>?
        get() = fields[Field.MEASURE_SYSTEM] as? MutableMap<Long, Int>
        private set(value) {
            fields[Field.MEASURE_SYSTEM] = value
        }

    var userAccessLevel: Map<Long, Long>?
        get() = fields[Field.USER_ACCESS_LEVEL] as? MutableMap<Long, Long>
        private set(value) {
            fields[Field.USER_ACCESS_LEVEL] = value
        }

    /**
     * Stored under REPORTS_TEMPLATES; the full constructor fills it from its
     * reportsReportTemplates parameter.
     */
    var reportTemplates: List<ReportTemplateData>?
        get() = fields[Field.REPORTS_TEMPLATES] as? MutableList<ReportTemplateData>
        private set(value) {
            fields[Field.REPORTS_TEMPLATES] = value
        }

    var notifications: List<NotificationData>?
        get() = fields[Field.NOTIFICATIONS] as? MutableList<NotificationData>
        private set(value) {
            fields[Field.NOTIFICATIONS] = value
        }

    var geoFences: List<GeoFenceData>?
        get() = fields[Field.GEOFENCES] as? MutableList<GeoFenceData>
        private set(value) {
            fields[Field.GEOFENCES] = value
        }

    var geoFencesGroups: List<GeoFencesGroupData>?
        get() = fields[Field.GEOFENCES_GROUPS] as? MutableList<GeoFencesGroupData>
        private set(value) {
            fields[Field.GEOFENCES_GROUPS] = value
        }

    var drivers: List<DriverData>?
        get() = fields[Field.DRIVERS] as? MutableList<DriverData>
        private set(value) {
            fields[Field.DRIVERS] = value
        }

    /**
     * Sets only ID, so every other property of this instance reads null.
     */
    constructor(id: Long) {
        this.id = id
    }

    /**
     * Writes all eight keys; a null list is stored as a null entry and reads back as null through
     * the casts.
     */
    constructor(
        id: Long,
        measureUser: Map<Long, Int>,
        userAccessLevel: Map<Long, Long>,
        notifications: List<NotificationData>?,
        reportsReportTemplates: List<ReportTemplateData>,
        geoFences: List<GeoFenceData>?,
        geoFencesGroups: List<GeoFencesGroupData>?,
        drivers: List<DriverData>?
    ) {
        this.id = id
        this.measureUser = measureUser
        this.userAccessLevel = userAccessLevel
        this.notifications = notifications
        this.reportTemplates = reportsReportTemplates
        this.geoFences = geoFences
        this.geoFencesGroups = geoFencesGroups
        this.drivers = drivers
    }

    /**
     * The value goes through put and is then written straight into fields as well, so afterwards
     * the map holds value under field whatever put did.
     */
    constructor(id: Long, field: Field, value: Any) {
        this.id = id
        put(field, value)
        fields[field] = value
    }

    /**
     * Eight fields: ID plus one for each property above.
     */
    override val availableFields = setOf(
        Field.ID,
        Field.MEASURE_SYSTEM,
        Field.NOTIFICATIONS,
        Field.USER_ACCESS_LEVEL,
        Field.REPORTS_TEMPLATES,
        Field.GEOFENCES,
        Field.GEOFENCES_GROUPS,
        Field.DRIVERS
    )

}
