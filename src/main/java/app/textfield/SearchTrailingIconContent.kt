/*
 * Draws the Material filled clear icon, tinted with the theme's onSurfaceVariant color like the
 * search leading icon.
 */
package app.textfield

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import app.theme.AppThemeAccessor

val SearchTrailingIconContent: @Composable () -> Unit = {
    Icon(Icons.Filled.Clear, "", tint = AppThemeAccessor.colors.onSurfaceVariant)
}
