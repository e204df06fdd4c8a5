package app.feedback

import android.content.Context
import android.content.Intent
import android.os.Build
import app.config.AppVersion
import app.config.EndpointConfig
import app.format.getDeviceName
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.faq.presenter.FaqActivity

/**
 * What the settings' feedback entry opens: the FAQ ([FaqActivity]), whose "Send email" writes the e-mail it is
 * given here: subject "Feedback" and a body that tells support who writes (the user), from which app version,
 * device and server; its "Open documentation" opens the build's support page. The app has no support address of
 * its own, so the user picks the recipient in the mail app.
 */
object FeedbackIntentFactory {

    fun createEmailIntent(context: Context, userName: String?): Intent {
        val body = listOf(
            "",
            "",
            "User: ${userName.orEmpty()}",
            "App: ${context.getString(R.string.app_name)} ${AppVersion.versionName} (${AppVersion.versionCode})",
            "Device: ${getDeviceName()}, Android ${Build.VERSION.RELEASE}",
            "Server: ${EndpointConfig.getHostUrl()}"
        ).joinToString("\n")

        return Intent(context, FaqActivity::class.java)
            .putExtra("EXTRA_EMAIL_SUBJECT", context.getString(R.string.feedback))
            .putExtra("EXTRA_EMAIL_BODY", body)
            .putExtra("EXTRA_DOC_URL", AppVersion.getSupportUrl())
    }
}
