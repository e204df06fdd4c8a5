/*
 * Declares the report calls made against a server endpoint: fetching settings, running a report,
 * exporting its result bytes, and appending a cleanup call to a batch builder.
 */
package reports

import com.google.gson.Gson
import com.jalberix.bravaro.remote.model.reports.ReportSettingsModel
import remote.batch.BatchBuilder
import remote.client.Result

interface ReportRemoteApi {
    fun getReportSettings(endpoint: String, paramsJson: String, sid: String): Result<ReportSettingsModel>
    fun addCleanupEndpoint(builder: BatchBuilder, gson: Gson): BatchBuilder
    fun execReport(endpoint: String, paramsJson: String, sid: String): Result<Unit>
    fun exportReportResult(endpoint: String, paramsJson: String, sid: String): Result<ByteArray>
}
