/*
 * Composable snackbar content that shows only the snackbar's message text, with no action label.
 */
package passwordchange

import androidx.compose.runtime.Composable
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text

internal class PasswordChangeScaffoldContent(
    private val state: SnackbarData
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(text = state.message)
    }
}
