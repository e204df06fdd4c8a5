/*
 * Fills a lazy grid with one selectable tile per unit icon taken from the edit screen's state. The
 * tile whose index equals selectedIndex gets a purple background and a color picker under its
 * icon. The selectedIndex and currentIcon holders are handed on to the click action and the picker
 * callback, so those objects use the same selection state that the tiles read. Because each tile
 * reads selectedIndex.value while it is being composed, a change to that value recomposes the
 * tiles.
 */
package app.units.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.jalberix.bravaro.domain.entities.UnitIconModel
import app.theme.AppThemeAccessor
import androidx.compose.ui.res.colorResource
import com.gpstrackingstore.trackhawkgps.R
import app.theme.Dimens.listItemHeight as iconItemHeight
import app.unitedit.UnitEditEvent
import app.unitedit.UnitEditUiState

internal class IconGridContent(
    private val unitEditUiState: UnitEditUiState,
    private val onEvent: (UnitEditEvent) -> Unit,
    private val selectedIndex: MutableState<Int>,
    private val currentIcon: MutableState<UnitIconModel>
) : (LazyGridScope) -> Unit {

    override fun invoke(grid: LazyGridScope) {
        // If iconsModel or its icons list is null, no items are added and the grid stays empty.
        if (unitEditUiState.iconsModel?.icons != null) {
            // One item is added per icon, with indexes from 0 to size minus 1. For example, with
            // three icons and selectedIndex at 1, only the second tile is purple and shows the
            // picker.
            grid.items(
                unitEditUiState.iconsModel.icons.size
            ) { index ->
                Column(
                    modifier = Modifier
                        .height(iconItemHeight)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(
                            onClick = UnitIconSelectAction(index, unitEditUiState, onEvent, selectedIndex, currentIcon)
                        )
                        .background(
                            if (selectedIndex.value == index) colorResource(R.color.color_selector_purple) else AppThemeAccessor.colors.surface,
                            shape = RoundedCornerShape(8.dp),
                        ),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The model's host and sid go along with each icon.
                    UnitIcon(
                        unitEditUiState.iconsModel.icons[index],
                        unitEditUiState.iconsModel.host,
                        unitEditUiState.iconsModel.sid,
                    )
                    // Only the selected icon shows the color picker
                    if (index == selectedIndex.value) {
                        // Gets the current value of currentIcon, not the icon at this index.
                        ColorPicker(
                            currentIcon.value,
                            UnitIconSelectCallback(unitEditUiState, onEvent, selectedIndex)
                        )
                    }
                }
            }
        }
    }
}
