/*
 * Suspending block that shows a snackbar with the localized message that the new password cannot
 * be the same as the current one. showSnackbar suspends until the snackbar is dismissed or its
 * action is taken.
 */
package passwordchange

import android.content.Context
import com.gpstrackingstore.trackhawkgps.R
import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class PasswordChangeSnackbarCoroutine(
    private val snackbarState: SnackbarHostState,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        snackbarState.showSnackbar(
            context.resources.getString(R.string.new_password_can_not_be_same_as_current_one),
        )
    }
}
