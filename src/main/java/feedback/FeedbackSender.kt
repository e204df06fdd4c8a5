package feedback

import android.content.Intent
import com.google.firebase.FirebaseApp
import com.gpstrackingstore.trackhawkgps.R
import info.ErrorInfo

/**
 * Sends what the user wrote in the feedback dialog: an e-mail (share) chooser with the text and the
 * app/device/session info, started from the application context Firebase holds.
 */
object FeedbackSender {
    fun sendTextFeedback(info: ErrorInfo, text: String) {
        val context = FirebaseApp.getInstance().applicationContext
        val body = buildString {
            appendLine(text)
            appendLine()
            appendLine("User: ${info.userName}")
            appendLine("Server: ${info.server}")
            appendLine("App version: ${info.appVersion}")
            appendLine("Device: ${info.device}")
            append("OS version: ${info.osVersion}")
        }
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback))
            .putExtra(Intent.EXTRA_TEXT, body)
        val chooser = Intent.createChooser(intent, context.getString(R.string.email_chooser_title))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
