/*
 * Wraps the Material Checkbox in the app's colors: primary when checked, the theme's
 * onSurfaceVariant when unchecked, and the text_disabled color resource when disabled.
 */
package app.ui.checkbox

import com.gpstrackingstore.trackhawkgps.R
import androidx.compose.ui.res.colorResource
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppThemeAccessor

/**
 * Material checkbox styled with the app's theme colors.
 */
@Composable
fun AppCheckbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    // Material Checkbox treats a null onCheckedChange, which is the default, as non-interactive.
    // The enabled flag defaults to true, and the disabled color applies only when enabled is
    // false.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = CheckboxDefaults.colors(
            checkedColor = MaterialTheme.colors.primary,
            uncheckedColor = AppThemeAccessor.colors.onSurfaceVariant,
            disabledColor = colorResource(R.color.text_disabled),
        )
    )
}
