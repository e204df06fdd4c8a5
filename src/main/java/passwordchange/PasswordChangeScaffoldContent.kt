package passwordchange

import androidx.compose.runtime.Composable
import h0.SnackbarData
import h0.Text

internal class PasswordChangeScaffoldContent(
    private val state: SnackbarData
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(text = state.message)
    }
}
