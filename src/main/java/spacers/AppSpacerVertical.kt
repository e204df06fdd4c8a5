/*
 * Composable that inserts an empty vertical gap of the given height. The height is appended after
 * the caller's modifier chain.
 */
package spacers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
internal fun AppSpacerVertical(
    modifier: Modifier = Modifier,
    height: Dp,
) {
    Spacer(
        modifier = modifier.height(height = height),
    )
}
