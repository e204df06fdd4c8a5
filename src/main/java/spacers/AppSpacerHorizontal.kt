/*
 * Composable that inserts an empty horizontal gap of the given width. The width is appended after
 * the caller's modifier chain.
 */
package spacers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun AppSpacerHorizontal(
    modifier: Modifier = Modifier,
    width: Dp,
) {
    Spacer(
        modifier = modifier.width(width = width),
    )
}
