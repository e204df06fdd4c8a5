/*
 * Renders a searchable, selectable list whose state comes only from ItemListUiState and whose user
 * actions go out as ItemListUiEvent values. The item slot draws each row, and below the list a
 * progress indicator or an empty-list hint may appear.
 */
package unitselection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model.ItemModel
import app.theme.Dimens
import app.ui.appbar.AppSearchBar
import app.ui.component.EmptyListHintBox
import com.gpstrackingstore.trackhawkgps.R
import indicator.AppCircularProgressIndicator

@Composable
fun ItemListScreen(
    uiState: ItemListUiState, handleUiEvent: (ItemListUiEvent) -> Unit, modifier: Modifier = Modifier,
    item: @Composable (ItemModel) -> Unit,
) {
    // Keyed on Unit, so it runs once when the screen enters composition, not on recomposition, and
    // the search text is cleared before Load is sent.
    LaunchedEffect(Unit) {
        handleUiEvent(ItemListUiEvent.ClearSearchText)
        handleUiEvent(ItemListUiEvent.Load)
    }

    Column(modifier) {
        AppSearchBar(searchText = uiState.itemSearchText,
            checked = uiState.areAllItemsSelected,
            onSearchTextChange = { handleUiEvent(ItemListUiEvent.EnterItemSearchText(it)) },
            onCheckedChange = {
                handleUiEvent(
                    if (uiState.areAllItemsSelected == true) ItemListUiEvent.UnselectAll
                    else ItemListUiEvent.SelectAll
                )
            })

        LazyColumn {
            items(uiState.shownItems) {
                item(it)
            }
        }

        // Loading takes priority, so the empty hint appears only once loading has ended with no
        // shown items.
        if (uiState.itemLoading) AppCircularProgressIndicator()
        else if (uiState.shownItems.isEmpty()) EmptyListHintBox(
            hint = stringResource(R.string.no_objects_in_list),
            modifier = Modifier.padding(bottom = Dimens.minTouchSize * 3)
        )
    }
}
