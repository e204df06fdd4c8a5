/*
 * Renders the screen for choosing which units or groups stay visible, plus the composable for a
 * single list row. The screen reads everything from ContentVisibilityUiState and reports user
 * actions only as ContentVisibilityEvent values through handleUiEvent, so any change comes back as
 * a new uiState instead of being held here. Leaving the screen is driven by the state's
 * navigateBack flag. Each row works out its checked state from whether its id is in selectedItems.
 */
package app.visibility

import androidx.compose.ui.res.colorResource
import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.data.model.MonitoringMode
import app.ui.appbar.AppBar
import app.ui.checkbox.AppCheckbox
import app.ui.component.EmptyListHintBox
import app.ui.component.TitleSubtitleItem
import app.ui.divider.AppDivider
import image.GlideImageView
import indicator.AppCircularProgressIndicator
import spacers.AppSpacerHorizontal
import app.theme.AppTypography
import app.theme.AppThemeAccessor
import app.theme.Dimens

@Composable
fun ContentVisibilityScreen(
    uiState: ContentVisibilityUiState,
    handleUiEvent: (ContentVisibilityEvent) -> Unit,
    navigateBack: () -> Unit,
    onSelectModeClick: () -> Unit,
    onHideKeyBoard: () -> Unit
) {
    // The Unit key makes this run once, when the screen first enters composition, so each visit
    // starts with the search cleared.
    LaunchedEffect(Unit) { handleUiEvent(ContentVisibilityEvent.ClearSearch) }
    // This reruns whenever navigateBack changes. The flag is nullable, so it navigates only when
    // the value is exactly true; false and null do nothing.
    LaunchedEffect(key1 = uiState.navigateBack) { if (uiState.navigateBack == true) navigateBack() }
    // The title switches between the units and groups strings. The navigation icon is shown and
    // enabled only while the mode or the item selection has changed. Its click leaves without
    // sending anything, while onBackClick sends Apply.
    Scaffold(
        topBar = {
            val title = stringResource(
                if (uiState.isUnits) R.string.select_units
                else R.string.select_groups
            )
            AppBar(
                title = title,
                showNavigationIcon = uiState.isModeChanged || uiState.isItemsChanged,
                navigationIconEnabled = uiState.isModeChanged || uiState.isItemsChanged,
                onBackClick = { handleUiEvent(ContentVisibilityEvent.Apply) },
                onNavigationClick = { navigateBack() },
                elevation = 0.dp
            )
        },
        backgroundColor = AppThemeAccessor.colors.background,
        content = { paddingValues ->
            Column(
                Modifier
                    .padding(paddingValues)
                    .background(AppThemeAccessor.colors.background)
            ) {
                // ContentVisibilityRow returns a composable lambda, and the trailing () invokes it
                // inside the Surface.
                Surface(
                    color = AppThemeAccessor.colors.surface,
                    elevation = 18.dp,
                    content = { ContentVisibilityRow(uiState, handleUiEvent)() }
                )
                // These strips are always white, whatever the theme's background colour is.
                Spacer(Modifier.fillMaxWidth().height(Dimens.iconMedium).background(Color.White))
                TitleSubtitleItem(
                    title = stringResource(R.string.work_list_generation_mode),
                    desk = stringResource(
                        id = when (uiState.monitoringMode) {
                            // NOT_SET and ALL both show the same label. Because the when is used
                            // as a value, a new MonitoringMode must be added here before this
                            // compiles.
                            MonitoringMode.NOT_SET,
                            MonitoringMode.ALL -> R.string.show_all

                            MonitoringMode.WEB -> R.string.synchronize_with_web
                            MonitoringMode.MANUAL -> R.string.configure_manually
                        }
                    ),
                    action = SwitchChangeCallback(onSelectModeClick)
                )
                Spacer(Modifier.fillMaxWidth().height(Dimens.paddingMedium).background(Color.White))
                // The list rows come from LazyColumnContent, which gets the same state and event
                // sink as the screen plus the keyboard-hiding callback.
                LazyColumn(content = LazyColumnContent(uiState, handleUiEvent, onHideKeyBoard))
            }
            when {
                // The loading indicator takes priority, so the empty-list hint appears only once
                // loading is false and shownItems is empty.
                uiState.loading -> AppCircularProgressIndicator()
                uiState.shownItems.isEmpty() -> {
                    EmptyListHintBox(
                        hint = stringResource(R.string.no_objects_in_list)
                    )
                }
            }
        }
    )
}

/**
 * pointerInteropFilter needs this opt-in.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun ContentVisibilityItem(
    modifier: Modifier = Modifier,
    uiState: ContentVisibilityUiState,
    unitItem: UnitItem,
    onEvent: (ContentVisibilityEvent) -> Unit,
    selectionMode: Boolean = true,
    onPress: () -> Unit
) {
    Column(
        modifier
            .background(AppThemeAccessor.colors.surface)
            .clickable {
                // Outside selection mode a click changes nothing. Inside it, the event is picked
                // from the current state: an id already in selectedItems sends UnselectItem,
                // otherwise SelectItem.
                if (selectionMode) {
                    val event = if (unitItem.id in uiState.selectedItems) {
                        ContentVisibilityEvent.UnselectItem(unitItem)
                    } else {
                        ContentVisibilityEvent.SelectItem(unitItem)
                    }
                    onEvent(event)
                }
            }
            // A press outside selection mode is consumed after notifying onPress
            .pointerInteropFilter {
                // Only ACTION_DOWN reaches onPress. In selection mode it returns false, leaving
                // the event unconsumed, and every other action is never consumed.
                if (it.action == MotionEvent.ACTION_DOWN) {
                    onPress()
                    !selectionMode
                } else {
                    false
                }
            }
    ) {
        Row(
            Modifier
                .height(Dimens.listItemHeight)
                .padding(start = Dimens.paddingMedium, end = Dimens.paddingSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null icon URL is passed as an empty string.
            GlideImageView(
                iconUrl = unitItem.iconUrl ?: "",
                size = 24,
                enabled = selectionMode
            )
            AppSpacerHorizontal(width = Dimens.gapMedium)
            Text(
                unitItem.name,
                modifier = Modifier.weight(1f),
                color = if (selectionMode) {
                    AppThemeAccessor.colors.onSurface
                } else {
                    colorResource(R.color.text_disabled)
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.body
            )
            AppSpacerHorizontal(width = Dimens.gapLarge)
            // The box is checked when the item's id is in selectedItems. Toggling it sends
            // SelectItem for true and UnselectItem for false, so the state updates only once the
            // event has been handled.
            AppCheckbox(
                checked = unitItem.id in uiState.selectedItems,
                enabled = selectionMode,
                onCheckedChange = { state ->
                    val event = if (state) {
                        ContentVisibilityEvent.SelectItem(unitItem)
                    } else {
                        ContentVisibilityEvent.UnselectItem(unitItem)
                    }
                    onEvent(event)
                }
            )
        }
        AppDivider()
    }

}
