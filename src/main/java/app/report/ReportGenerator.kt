/*
 * Builds PDF reports: it fetches the report bytes remotely, links geofences for the session, and
 * saves the file under a name built from the report, template and date range. A single generating
 * flag allows one executeReport at a time, and isReportReady reads that flag. Session values such
 * as sid, locale and server time come from the session contract on each call. Every run that gets
 * past the busy check ends by clearing the flag and sending REPORT_READY, whether it succeeded or
 * failed.
 */
package app.report

import app.api.ReportRepository
import app.core.ApiErrorException
import app.common.ApiException2
import app.common.ApiErrors
import app.event.EventListener
import app.event.EventType
import app.geofence.GeoFenceApi
import app.item.repository.ItemRemote
import app.monitor.MonitoringRemote
import app.repository.BaseRepository
import app.session2.SessionContract
import com.jalberix.bravaro.domain.entities.reports.ItemType
import com.jalberix.bravaro.domain.entities.reports.ReportResult
import com.jalberix.bravaro.domain.entities.reports.Template
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

class ReportGenerator(
    private val reportStorage: ReportStorage,
    private val reportRemote: ReportRemote,
    private val sessionLocal: SessionContract,
    private val geoFenceRemote: GeoFenceApi,
    private val batchRemote: MonitoringRemote,
    private val itemRemote: ItemRemote,
    private val eventObservable: EventListener
) : BaseRepository(), ReportRepository {

    /**
     * Set only inside executeReport and cleared in its finally block.
     */
    private var generating = false

    /**
     * Null when the session has no unit mapping format.
     */
    override fun getReportTemplates() = sessionLocal.getUnitMappingFormat()?.toTemplates()

    override fun isReportReady() = !generating

    override fun getReportResult() = ReportResult(reportStorage.getLastReportName())

    override fun getReportSettings(itemId: Long) =
        reportRemote.fetchReportSettings(itemId, sessionLocal.getSid())
            .toSettings()

    /**
     * Throws when a run is already in progress, and rethrows fetch, link or save failures after
     * clearing the flag.
     */
    @Throws(ApiErrorException::class, IOException::class, ApiException2::class)
    override fun executeReport(
        unitId: Long,
        geoFenceId: Long,
        reportName: String,
        template: Template,
        fromTime: Long,
        toTime: Long,
        pageOrientation: String
    ): ReportResult {
        // This throw happens before the try, so it is not wrapped, does not clear the flag and
        // does not notify.
        if (generating)
            throw ApiException2(1003, "Only one request is allowed at the moment")

        generating = true

        try {
            // Storage is cleared before anything is fetched, so this happens even if the fetch
            // later fails.
            reportStorage.clear()

            // Geofence templates use geoFenceId as the object and unitId as the group. For
            // example, with unitId 12 and geoFenceId 40, a GEOFENCES template sends object 40 and
            // group 12, and any other type sends object 12 and group 0.
            val objectId = if (
                template.itemType != ItemType.GEOFENCES &&
                template.itemType != ItemType.GEOFENCES_GROUPS
            )
                unitId
            else
                geoFenceId

            val groupId = if (
                template.itemType == ItemType.GEOFENCES ||
                template.itemType == ItemType.GEOFENCES_GROUPS
            )
                unitId
            else
                0

            // rawOffset is in milliseconds and excludes daylight saving; dividing by 1000 gives
            // seconds, so UTC+3 gives 10800.
            val report = reportRemote.fetchReport(
                objectId,
                template.resourceId,
                template.id,
                fromTime,
                toTime,
                sessionLocal.getServerTime().timeZone.rawOffset / 1000,
                sessionLocal.getLocale(),
                pageOrientation,
                sessionLocal.getSid(), groupId
            )

            val unitIds = sessionLocal.getUserId()
            val groupIds = sessionLocal.getGeoFenceGroup()
            val exclusionIds = sessionLocal.getGeoFenceSettings()
            val sid = sessionLocal.getSid()

            // Runs after the report bytes arrive; if it throws, the report is not saved.
            geoFenceRemote.linkGeoFencesToGroup(unitIds, groupIds, exclusionIds, sid)

            val fromDate = formatDate(fromTime)
            val toDate = formatDate(toTime)

            // Two times on the same day give one date; different days give both dates joined by a
            // hyphen.
            val timeRange = if (fromDate != toDate)
                "$fromDate-$toDate"
            else
                fromDate

            // The name is reportName_templateName_timeRange.pdf, and the result uses the name that
            // saveReport returns.
            val fileName = reportStorage.saveReport(report, "$reportName" + "_" + "${template.name}" + "_" + "$timeRange" + ".pdf")

            return ReportResult(fileName)
        } catch (e: Exception) {
            // ApiException2 is converted by ApiErrors.wrap; every other exception is rethrown
            // unchanged.
            if (e is ApiException2)
                throw ApiErrors.wrap(e)
            throw e
        } finally {
            generating = false
            eventObservable.notify(EventType.REPORT_READY)
        }
    }

    /**
     * Uses the JVM default time zone, not the server time zone used for the offset, so days near
     * midnight may differ from the server's.
     */
    fun formatDate(date: Long): String =
        SimpleDateFormat("dd.MM.yyyy", Locale.US).format(date).toString()

}
