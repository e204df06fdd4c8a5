package app.settings

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import h0.r1_2

internal class TitleTextContent(
    private val title: r1_2
) : @Composable () -> Unit {
    @Composable
    override fun invoke() =
        render()

    @Composable
    private fun render() {
        Text(text = title.a())
    }
}
