/*
 * Runs reports and reads report templates and settings. executeReport takes the template, unit,
 * report type, time range and timezone, and returns a ReportResult. isReportReady and
 * getReportResult take no arguments, so they read state kept from earlier calls.
 */
package app.api

import remote.client.ServerErrorException as ServerException
import remote.client.ClientErrorException as RequestException
import com.jalberix.bravaro.domain.entities.reports.ReportResult
import com.jalberix.bravaro.domain.entities.reports.ReportsSettings
import com.jalberix.bravaro.domain.entities.reports.Template
import java.io.IOException

interface ReportRepository {

    @Throws(ServerException::class, IOException::class, RequestException::class)
    fun executeReport(
        templateId: Long,
        selectedUnitId: Long,
        reportType: String,
        templateName: Template,
        fromDate: Long,
        toDate: Long,
        currentTimezone: String
    ): ReportResult

    /**
     * The list is nullable, so null and an empty list are separate outcomes for callers.
     */
    fun getReportTemplates(): List<Template>?
    fun isReportReady(): Boolean
    fun getReportResult(): ReportResult

    fun getReportSettings(remoteIdentifier: Long): ReportsSettings
}
