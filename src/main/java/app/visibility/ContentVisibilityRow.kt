/*
 * Draws the header row of the visibility screen: a search bar that takes the spare width and a
 * tri-state checkbox for selecting units. ContentVisibilityRow only reads the
 * ContentVisibilityUiState it was built with and passes input on to onEvent through two action
 * objects. A new state therefore needs a new instance before the row shows the change.
 */
package app.visibility

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ContentAlpha
import androidx.compose.material.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import app.ui.appbar.AppSearchOnPrimaryBar
import com.jalberix.bravaro.data.model.MonitoringMode
import spacers.AppSpacerHorizontal
import app.theme.AppThemeAccessor
import androidx.compose.ui.res.colorResource
import com.gpstrackingstore.trackhawkgps.R
import app.theme.Dimens

/**
 * Implements the composable function type, so an instance can be passed wherever a composable
 * lambda is expected and called as ContentVisibilityRow(state, onEvent)().
 */
internal class ContentVisibilityRow(
    private val state: ContentVisibilityUiState,
    private val onEvent: (ContentVisibilityEvent) -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Dimens.paddingLarge,
                    end = Dimens.paddingLarge,
                    bottom = Dimens.paddingSmall
                )
        ) {
            // Weight 1f gives the search bar all the width that the spacer and the fixed 24dp
            // checkbox leave free. Because remember is keyed on onEvent, one
            // SearchTextChangeAction is kept across recompositions, and a new one is built only
            // when onEvent changes.
            AppSearchOnPrimaryBar(
                Modifier.weight(1f),
                state.searchText,
                remember(onEvent) { SearchTextChangeAction(onEvent) }
            )

            AppSpacerHorizontal(width = Dimens.smallSpacing)

            // ToggleSelectionAction is rebuilt on each composition with the current state, so a
            // click acts on the selection shown at that moment. The checkbox is disabled in WEB
            // monitoring mode, which matches the list rows, where selection mode is also off for
            // WEB.
            TriStateCheckbox(
                // no value means only some of the units are selected
                state = when (state.areAllUnitsSelected) {
                    true -> ToggleableState.On
                    false -> ToggleableState.Off
                    null -> ToggleableState.Indeterminate
                },
                onClick = ToggleSelectionAction(state, onEvent),
                modifier = Modifier.height(24.dp).width(24.dp).padding(top = 16.dp),
                enabled = state.monitoringMode != MonitoringMode.WEB,
                // checkmark, box and border colours for the checked, unchecked and disabled states
                colors = MyDefaultCheckboxColors(
                    AppThemeAccessor.colors.primary,
                    Color.White,
                    Color.White,
                    Color.White,
                    colorResource(R.color.text_disabled),
                    colorResource(R.color.text_disabled),
                    Color.White.copy(alpha = ContentAlpha.disabled),
                    Color.White,
                    Color.White,
                    colorResource(R.color.text_disabled),
                    Color.White.copy(alpha = ContentAlpha.disabled)
                )
            )
        }
    }
}
