package app.ui.checkbox

import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import app.theme.AppThemeAccessor

/**
 * Tri-state checkbox (On / Off / Indeterminate).
 *
 * @param state Tri-state value: On, Off, or Indeterminate
 * @param modifier Optional [Modifier]
 * @param onClick Called when the checkbox is clicked
 */
@Composable
fun AppTriStateCheckbox(
    state: ToggleableState,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // This box has no enabled flag. Its checked color comes from AppThemeAccessor, not
    // MaterialTheme as in AppCheckbox. The caller moves the state on onClick.
    TriStateCheckbox(
        state = state,
        onClick = onClick,
        modifier = modifier,
        colors = CheckboxDefaults.colors(
            checkedColor = AppThemeAccessor.colors.primary,
            uncheckedColor = AppThemeAccessor.colors.onSurfaceVariant
        )
    )
}
