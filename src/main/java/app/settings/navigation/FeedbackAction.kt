/*
 * Handles a navigation route that starts an email intent for feedback, built by
 * FeedbackIntentFactory with the settings user name, then removes itself from the back stack.
 * Composition reports dismissal with false. The launch runs inside an effect keyed on the back
 * stack entry.
 */
package app.settings.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.feedback.FeedbackIntentFactory
import app.settings.SettingsViewModel
import app.ui.notice.ToastHelper.showToast
import com.jalberix.bravaro.presentation.MainActivity
import com.gpstrackingstore.trackhawkgps.R
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class FeedbackAction(
    private val onDismiss: (Boolean) -> Unit,
    private val viewModel: SettingsViewModel,
    private val activity: MainActivity,
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        onDismiss(false)
        // The route opens the FAQ once, as an effect (not at each composition), and leaves the back stack
        LaunchedEffect(entry) {
            try {
                activity.startActivity(
                    FeedbackIntentFactory.createEmailIntent(activity, viewModel.userName),
                )
            } catch (ex: ActivityNotFoundException) {
                // When no app can handle the email intent, a toast tells the user, and the route
                // still pops below.
                showToast(
                    activity,
                    activity.getString(R.string.no_email_client_installed)
                )
            }
            // Popping after either outcome returns to the previous screen instead of leaving this
            // empty route showing.
            navController.popBackStack()
        }
    }
}
