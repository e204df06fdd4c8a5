/*
 * Draws a search row on the primary color: a text field that takes the free width, a small gap,
 * and a three-state checkbox, with a divider under the colored box. The composable keeps no state
 * of its own. Text and check state come from the caller, and edits and clicks go back through the
 * two callbacks, so the row changes only when the caller passes new values.
 */
package app.ui.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import app.theme.AppThemeAccessor
import app.theme.Dimens
import app.ui.checkbox.AppTriStateCheckbox
import app.ui.divider.AppDivider
import app.textfield.AppSearchTextField
import spacers.AppSpacerHorizontal

@Composable
fun AppSearchBar(
    searchText: String,
    checked: Boolean?,
    modifier: Modifier = Modifier,
    onSearchTextChange: (String) -> Unit,
    onCheckedChange: () -> Unit
) {
    Column(modifier = modifier) {
        // The background is on the Box, so the divider below stays outside the primary color.
        Box(modifier = Modifier.background(AppThemeAccessor.colors.primary)) {
            Row(
                modifier = Modifier.padding(
                    start = Dimens.paddingMedium,
                    top = Dimens.paddingSmall,
                    end = Dimens.paddingMedium,
                    bottom = Dimens.paddingSmall
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the field all the width left after the spacer and the checkbox.
                AppSearchTextField(
                    modifier = Modifier.weight(1f),
                    value = searchText,
                    onValueChange = onSearchTextChange
                )

                AppSpacerHorizontal(width = Dimens.gapSmall)

                // A null value shows the checkbox as partially checked
                val checkState = when (checked) {
                    true -> ToggleableState.On
                    false -> ToggleableState.Off
                    null -> ToggleableState.Indeterminate
                }
                // onCheckedChange gets no value, so the caller picks the next state from its own,
                // for example what follows null.
                AppTriStateCheckbox(
                    state = checkState,
                    onClick = onCheckedChange
                )
            }
        }
        AppDivider()
    }
}
