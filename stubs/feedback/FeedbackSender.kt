// Stand-in for the app's report service (a Firebase product: the app sends a blocked-account report only when a
// FirebaseApp is set up), which is not served here. It keeps each report (the user's feedback with its ErrorInfo,
// the blocked-account alert) in memory and in the log, so the code that reports runs. Nothing is sent anywhere.
package feedback

import android.util.Log
import app.blocking.BlockStatusInfo
import info.ErrorInfo

object FeedbackSender {

    private const val TAG = "Feedback"

    /** The reports of this process, each as its lines. */
    val reports: MutableList<List<String>> = ArrayList()

    fun sendTextFeedback(info: ErrorInfo, text: String) {
        report(
            "feedback", text, "user: ${info.userName}", "server: ${info.server}", "app: ${info.appVersion}",
            "device: ${info.device}", "os: ${info.osVersion}"
        )
    }

    fun sendAlertReport(server: String, info: BlockStatusInfo, versionName: String, versionCode: Int, fatal: Boolean) {
        report(
            "account blocked", "server: $server", "user: ${info.userName}", "server time: ${info.serverTime}",
            "blocked: ${info.blockDate}", "alert: ${info.alertDate}", "reason: ${info.reason}",
            "app: $versionName ($versionCode)", "fatal: $fatal"
        )
    }

    private fun report(vararg lines: String) {
        synchronized(reports) { reports.add(lines.toList()) }
        Log.i(TAG, lines.joinToString("; "))
    }
}
