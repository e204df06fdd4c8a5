package app.api

import remote.client.ServerErrorException as ServerException
import remote.client.ClientErrorException as RequestException
import com.jalberix.bravaro.domain.entities.reports.ReportResult
import com.jalberix.bravaro.domain.entities.reports.ReportsSettings
import com.jalberix.bravaro.domain.entities.reports.Template
import java.io.IOException

interface ReportRepository {

    @Throws(ServerException::class, IOException::class, RequestException::class)
    fun execute(
        templateId: Long,
        selectedUnitId: Long,
        reportType: String,
        templateName: Template,
        fromDate: Long,
        toDate: Long,
        currentTimezone: String
    ): ReportResult

    val allTemplates: MutableList<Template>
    val isDataValid: Boolean
    val currentResult: ReportResult

    fun fetchData(remoteIdentifier: Long): ReportsSettings
}
