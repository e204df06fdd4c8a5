/*
 * Composable content that renders the message text of the given snackbar data in a single Text
 * composable.
 */
package app.settings

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.material.SnackbarData

internal class TitleTextContent(
    private val title: SnackbarData
) : @Composable () -> Unit {
    @Composable
    override fun invoke() =
        render()

    @Composable
    private fun render() {
        Text(text = title.message)
    }
}
