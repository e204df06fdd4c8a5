/*
 * Runs a report through the report repository, using parameters stored by configure. configure
 * returns the same instance, so it can be chained before run. The fields are shared mutable state,
 * so each run uses the values from the latest configure call.
 */
package app.reports.usecase

import app.api.ReportRepository
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.domain.entities.reports.ReportResult
import com.jalberix.bravaro.domain.entities.reports.Template

class ExecuteReportUseCase(private val reportsRepository: ReportRepository) : UseCase<ReportResult>() {

    private var objectId: Long? = null
    private var parentId: Long? = null
    private lateinit var template: Template
    private var startTime: Long? = null
    private var endTime: Long? = null
    private var reportName: String = ""
    private var pageOrientation: String = "portrait"

    override suspend fun run() =
        if (objectId != null && startTime != null && endTime != null) {
            // A null parentId is sent as -1L; for example configure(5, null, …) executes with
            // object 5 and parent -1.
            asRight(reportsRepository.executeReport(objectId!!, parentId ?: -1L, reportName, template, startTime!!, endTime!!, pageOrientation))
        } else {
            // Reached only if configure was never called, because configure always sets all three
            // checked fields.
            asLeft(Failure.Offline)
        }

    fun configure(objectId: Long,
                  parentId: Long?,
                  reportName: String,
                  template: Template,
                  startTime: Long,
                  endTime: Long,
                  pageOrientation: String): ExecuteReportUseCase {
        this.objectId = objectId
        this.parentId = parentId
        this.template = template
        this.startTime = startTime
        this.endTime = endTime
        this.reportName = reportName
        this.pageOrientation = pageOrientation
        return this
    }
}
