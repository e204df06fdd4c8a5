/*
 * Shows a circular progress spinner centred in a box that fills its space and is painted with the
 * theme background by default. This covers whatever lies beneath. The box carries a disabled
 * clickable with an empty handler, so tapping it runs no action.
 */
package indicator

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppThemeAccessor

@Composable
fun AppCircularProgressIndicator(
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppThemeAccessor.colors.background
) {
    // The caller's modifier is applied first, then the full-size fill, the background and the
    // disabled click.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .clickable(enabled = false) { },
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}
