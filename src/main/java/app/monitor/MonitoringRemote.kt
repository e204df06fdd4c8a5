/*
 * Declares the remote calls for unit monitoring, user settings, report templates and post-login
 * data. Every method returns its result directly, with no suspend and no callback. The unit and
 * monitoring state calls return maps from ObjectType to untyped lists, which callers pass to local
 * storage as they are.
 */
package app.monitor

import app.access.ObjectType
import com.jalberix.bravaro.data.model.DataToUpdatePostLogin
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData

interface MonitoringRemote {

    /**
     * UnitMonitorRepository fills units with units to add, unitIds with units to remove and tabIds
     * with the current monitoring list. It then saves the returned map through
     * ItemLocal.saveItems.
     */
    fun monitorUnits(
        settingsId: Long,
        units: List<Long>,
        unitIds: List<Long>,
        tabIds: List<Long>,
        mode: MonitoringMode,
        sessionId: String,
        monitoringUnits: Boolean
    ): Map<ObjectType, List<Any>>

    fun updateUserSettings(userId: Long, settings: Map<String, String>, sid: String)

    fun loadReportTemplates(templates: List<ReportTemplateData>, sid: String): List<ReportTemplateData>

    /**
     * Returns a DataToUpdatePostLogin. The interval values and pid are sent as plain ints.
     */
    fun loadLoginData(
        sessionId: Long,
        dataToUpdate: Long,
        permitted: HashMap<Long, List<Long>>,
        pid: Int,
        geoFenceInterval: Int,
        notificationInterval: Int,
        settingsChanged: Boolean,
        mediaFenceInterval: Int, sid: String
    ): DataToUpdatePostLogin

    fun fetchUnitStates(
        unitId: Long,
        resourceId: Long?,
        sid: String
    ): Map<ObjectType, List<Any>>

    fun fetchMonitoringStates(
        settingsId: Long,
        unitIds: List<Long>,
        units: List<Long>,
        unitsCount: List<Long>,
        resourceAccess: List<Long>,
        binaries: Map<Long, List<Long>>,
        oldResourceAccess: MonitoringMode,
        session: String,
        parentStates: Boolean
    ): Map<ObjectType, List<Any>>
}
