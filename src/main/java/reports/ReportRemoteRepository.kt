/*
 * Fetches reports over the network. fetchReport first runs a report with the given template,
 * object and interval, then requests an export of the result as PDF bytes. Both calls use the same
 * base URL and session id. fetchReportSettings reads an object's speeding settings into the
 * data-layer type. Each reply goes through unwrap before its value is used.
 */
package reports

import app.network.UrlHelper
import app.report.ReportRemote
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.repository.reports.ReportsSettingsData
import remote.client.ResponseHandler

class ReportRemoteRepository(
    private val reportApi: ReportRemoteApi,
    private val urlHelper: UrlHelper
) : ResponseHandler(), ReportRemote {

    // Runs the template on the object over the interval (times in milliseconds) and exports the result as PDF
    override fun fetchReport(
        itemId: Long,
        id: Long,
        templateId: Long,
        fromTime: Long,
        toTime: Long,
        offset: Int,
        locale: String,
        orientation: String,
        sid: String,
        objectId: Long
    ): ByteArray {
        val interval = JsonObject().apply {
            // Milliseconds become whole seconds by integer division, e.g. 90,500 ms gives 90 and
            // the fraction is dropped.
            addProperty("from", fromTime / 1000)
            addProperty("to", toTime / 1000)
            addProperty("flags", 0)
        }
        val execParams = JsonObject().apply {
            addProperty("reportResourceId", id)
            addProperty("reportTemplateId", templateId)
            addProperty("reportObjectId", itemId)
            addProperty("reportObjectSecId", objectId)
            add("interval", interval)
            addProperty("tzOffset", offset)
            addProperty("lang", locale)
        }
        // The reply of this execution is not used. The export call that follows uses the same
        // session id, so this call must come first.
        reportApi.execReport(urlHelper.getBaseUrl(), execParams.toString(), sid).unwrap()

        val exportParams = JsonObject().apply {
            addProperty("format", FORMAT_PDF)
            addProperty("pageOrientation", orientation)
        }
        // The returned bytes are whatever the export reply holds after unwrap.
        return reportApi.exportReportResult(urlHelper.getBaseUrl(), exportParams.toString(), sid).unwrap()
    }

    override fun fetchReportSettings(itemId: Long, sid: String): ReportsSettingsData {
        val params = JsonObject().apply { addProperty("itemId", itemId) }
        val settings = reportApi.getReportSettings(urlHelper.getBaseUrl(), params.toString(), sid).unwrap()
        // Only speeding mode, speed limit and minimum speeding duration are taken from the reply.
        return ReportsSettingsData(settings.speedingMode, settings.speedLimit, settings.speedingMinDuration)
    }

    private companion object {
        /**
         * Format code sent in the export parameters.
         */
        const val FORMAT_PDF = 2
    }
}
