/*
 * Saves report bytes under a name, returns the saved name, remembers the last name and can be
 * cleared.
 */
package app.report

import java.io.IOException

interface ReportStorage {
    @Throws(IOException::class)
    fun saveReport(data: ByteArray, reportName: String): String
    fun getLastReportName(): String
    fun clear()
}
