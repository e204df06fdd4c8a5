/*
 * Remote source of report PDF bytes and of per-item report settings, each call authorized by a
 * session id.
 */
package app.report

import com.jalberix.bravaro.data.repository.reports.ReportsSettingsData

interface ReportRemote {
    /**
     * ReportGenerator passes the chosen object as itemId, the group id as objectId, and the offset
     * in seconds.
     */
    fun fetchReport(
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
    ): ByteArray

    fun fetchReportSettings(itemId: Long, sid: String): ReportsSettingsData
}
