/*
 * Draws the close icon from a vector drawable resource, tinted with the theme's onSurfaceVariant
 * color and given an empty content description.
 */
package app.textfield

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import app.theme.AppThemeAccessor
import com.gpstrackingstore.trackhawkgps.R

val CloseIconContent: @Composable () -> Unit = {
    Icon(ImageVector.vectorResource(R.drawable.ic_close), "", tint = AppThemeAccessor.colors.onSurfaceVariant)
}
