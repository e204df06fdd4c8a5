/*
 * Groups seven values into one holder: locale, dst pairs of longs, user notifications, resources,
 * report templates, drivers and map providers. All its fields are vars and can be reassigned.
 */
package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.data.repository.map.MapProviderData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData

data class DataToUpdatePostLogin(
    var locale: Pair<String, Int>,
    var dst: List<Pair<Long, Long>>,
    var userNotifications: List<UserNotificationModel>,
    var resourceData: List<ResourceData>,
    var reportsTemplates: List<ReportTemplateData>,
    var drivers: List<DriverData>,
    var mapProviders: List<MapProviderData>
)
