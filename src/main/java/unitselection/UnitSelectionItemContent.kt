package unitselection

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gpstrackingstore.trackhawkgps.R
import app.ui.component.ItemGroup
import format.formatNumber
import app.model.ItemModel

class UnitSelectionItemContent(
    private val state: ItemListUiState,
    private val onEvent: (ItemListUiEvent) -> Unit,
) : @Composable (ItemModel) -> Unit {

    @Composable
    override fun invoke(item: ItemModel) {
        ItemGroup(
            groupName = item.name,
            itemsInGroup = String.format(
                stringResource(R.string.units_in_group),
                formatNumber(item.unitsIds.size),
            ),
            isCheckVisible = state.selectedItems.contains(item),
            clickAction = GroupClickAction(
                state = state,
                item = item,
                onEvent = onEvent,
            )
        )
    }
}
