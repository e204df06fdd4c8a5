/*
 * Draws the Material filled search icon, tinted with the theme's onSurfaceVariant color and given
 * an empty content description.
 */
package app.textfield

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import app.theme.AppThemeAccessor

val SearchLeadingIconContent: @Composable () -> Unit = {
    Icon(Icons.Filled.Search, "", tint = AppThemeAccessor.colors.onSurfaceVariant)
}
