/*
 * Draws one entry of the unit-selection list as an ItemGroup row, and the class can be passed
 * wherever a composable taking ItemModel is expected.
 */
package unitselection

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gpstrackingstore.trackhawkgps.R
import app.ui.component.ItemGroup
import app.format.formatNumber
import app.model.ItemModel

class UnitSelectionItemContent(
    private val state: ItemListUiState,
    private val onEvent: (ItemListUiEvent) -> Unit,
) : @Composable (ItemModel) -> Unit {

    @Composable
    override fun invoke(item: ItemModel) {
        // The subtitle counts unitsIds, where null counts as zero. The check mark comes from
        // state.selectedItems, and clicks go to GroupClickAction with the same state, item and
        // onEvent.
        ItemGroup(
            title = item.name,
            subtitle = String.format(
                stringResource(R.string.units_in_group),
                item.unitsIds.orEmpty().size.formatNumber(),
            ),
            checked = state.selectedItems.contains(item),
            onClick = GroupClickAction(
                state = state,
                item = item,
                onEvent = onEvent,
            )
        )
    }
}
