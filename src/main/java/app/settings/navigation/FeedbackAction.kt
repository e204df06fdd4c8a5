package app.settings.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.compose.runtime.Composable
import app.feedback.FeedbackIntentFactory
import app.settings.SettingsViewModel
import app.ui.notice.ToastHelper
import com.jalberix.bravaro.presentation.MainActivity
import com.gpstrackingstore.trackhawkgps.R
import p3.g_2
import p3.t_2

class FeedbackAction(
    private val onDismiss: (Boolean) -> Unit,
    private val viewModel: SettingsViewModel,
    private val activity: MainActivity,
    private val navController: t_2
) : @Composable (g_2) -> Unit {

    @Composable
    override fun invoke(entry: g_2) {
        onDismiss(false)
        try {
            activity.startActivity(
                Intent.createChooser(
                    FeedbackIntentFactory.createEmailIntent(activity, viewModel.userName),
                    activity.getString(R.string.feedback)
                )
            )
        } catch (ex: ActivityNotFoundException) {
            ToastHelper.showToast(
                activity,
                activity.getString(R.string.no_email_client_installed)
            )
        }
    }
}
