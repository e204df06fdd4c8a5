/*
 * Builds a slot lambda that draws any given vector icon, tinted with the theme's onSurfaceVariant
 * color.
 */
package app.textfield

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.theme.AppThemeAccessor

internal fun TextFieldIconSlot(icon: ImageVector): @Composable () -> Unit = {
    Icon(icon, "", tint = AppThemeAccessor.colors.onSurfaceVariant)
}
