/*
 * Stores report bytes as a file in a reports folder inside the app's files directory. Each save
 * first deletes the files already in that folder. The cleaned-up name is kept in a field so
 * getLastReportName can rebuild the path, and clear forgets it.
 */
package app.report2

import android.content.Context
import app.report.ReportStorage
import java.io.File
import java.io.FileOutputStream

internal class ReportFileStorage(private val appContext: Context) : ReportStorage {

    private val defaultFileName = "reportResult.pdf"
    private val reportsDirectory = "/reports/"
    private var fileName = defaultFileName
    private val invalidCharsPattern = "[\\*<>/:|\"]"

    override fun saveReport(reportData: ByteArray, fileName: String): String {
        val reportsDir = File(appContext.filesDir, reportsDirectory)

        if (!reportsDir.exists()) {
            reportsDir.mkdir()
        } else {
            clear()
        }

        // Replaces each of * < > / : | " with a space, so "a/b:c.pdf" becomes "a b c.pdf".
        this.fileName = Regex(invalidCharsPattern).replace(fileName, " ")

        val file = File(reportsDir, this.fileName)
        FileOutputStream(file).use { it.write(reportData) }
        return file.absolutePath
    }

    override fun getLastReportName(): String {
        // Before any save this gives the path for the default name, even if no such file exists.
        // After clear the name is empty and this throws.
        if (fileName.isEmpty()) {
            throw KotlinNullPointerException()
        }

        val reportsDir = File(appContext.filesDir, reportsDirectory)
        val file = File(reportsDir, fileName)
        return file.absolutePath
    }

    override fun clear() {
        val reportsDir = File(appContext.filesDir, reportsDirectory)
        if (reportsDir.exists()) {
            reportsDir.listFiles()?.forEach { it.delete() }
        }
        fileName = ""
    }
}
