/*
 * Shows a units tab and a groups tab over a shared app bar. Each tab is a list driven by its own
 * state and event callback. Tapping a unit row sends a select or unselect event, depending on
 * whether the item is already selected. The tab index survives recreation. The app bar's
 * navigation click hands back both tabs' selections together.
 */
package unitselection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.model.ItemModel
import app.theme.AppThemeAccessor
import app.theme.Dimens
import app.ui.appbar.AppBar
import com.gpstrackingstore.trackhawkgps.R

/**
 * Picks the units and unit groups a notification is about: a tab of units and a tab of groups,
 * each a searchable list with selection; going back hands the items selected in both tabs over.
 */
@Composable
fun UnitSelectionScreen(
    uiState: ItemListUiState,
    onUiEvent: (ItemListUiEvent) -> Unit,
    uiGroupState: ItemListUiState,
    onUGroupUiEvent: (ItemListUiEvent) -> Unit,
    onBack: (List<ItemModel>) -> Unit,
) {
    // The tab list is rebuilt on each composition, so every tab's content reads the current
    // states.
    val tabs = listOf(
        UnitSelectionTab(stringResource(R.string.navigation_objects)) {
            // Each row's check mark and click action both come from uiState.selectedItems, so they
            // agree on whether the item is selected.
            ItemListScreen(uiState = uiState, handleUiEvent = onUiEvent) { item ->
                UnitRow(item, uiState.selectedItems.contains(item), GroupClickAction(uiState, item, onUiEvent))
            }
        },
        UnitSelectionTab(stringResource(R.string.groups)) {
            // Group rows come from UnitSelectionItemContent, built from the group state and its
            // callback.
            ItemListScreen(
                uiState = uiGroupState,
                handleUiEvent = onUGroupUiEvent,
                item = { UnitSelectionItemContent(uiGroupState, onUGroupUiEvent)(it) }
            )
        },
    )
    // Index 0 is the units tab, the first in the list. rememberSaveable keeps the chosen index
    // across recreation.
    var selectedTab by rememberSaveable { mutableStateOf(0) }

    Column(modifier = Modifier.fillMaxSize().background(AppThemeAccessor.colors.background)) {
        AppBar(
            title = stringResource(R.string.navigation_objects),
            onNavigationClick = { onBack((uiState.selectedItems + uiGroupState.selectedItems).toList()) }
        )
        TabRow(
            selectedTabIndex = selectedTab,
            backgroundColor = AppThemeAccessor.colors.primary,
            contentColor = AppThemeAccessor.colors.onPrimary
        ) {
            tabs.forEachIndexed { index, tab ->
                Tab(selected = selectedTab == index, onClick = { selectedTab = index }, text = { Text(tab.text) })
            }
        }
        // Only the selected tab's list is composed.
        tabs[selectedTab].screen()
    }
}

// A unit of the list: its name, and a check while it is selected
@Composable
private fun UnitRow(item: ItemModel, checked: Boolean, onClick: () -> Unit) {
    // The whole row, at least listItemHeight tall, is the click target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .heightIn(min = Dimens.listItemHeight)
            .padding(horizontal = Dimens.paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight lets the name take the remaining width, and a long name is cut with an
        // ellipsis on one line.
        Text(
            text = item.name,
            modifier = Modifier.weight(1f),
            color = AppThemeAccessor.colors.onSurface,
            fontSize = Dimens.textSizeXLarge,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The check icon appears only for a selected item, and its null description keeps it out
        // of accessibility.
        if (checked) {
            Icon(imageVector = Icons.Filled.Check, contentDescription = null, tint = AppThemeAccessor.colors.primary)
        }
    }
}
