/*
 * Shows a searchable, selectable list of geofences and geofence groups, driven entirely by the
 * state flow of GeoFenceSelectionViewModel. The screen collects uiState, asks the view model to
 * load once on entry, and sends each search edit, select-all tap and row event back as a
 * SelectionEvent, so the selection rules live in the view model. Pressing the app bar's back icon
 * turns the current selectedGeoFences into GeoFence2 values and passes them to
 * onGeoFencesSelected. A progress indicator or an empty-list hint is composed after the list,
 * depending on the loading flag and the shown items.
 */
package geofence.selection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import app.geofence2.GeoFenceControlParameters.GeoFence as GeoFence2
import app.notification.type2.GeoFence
import app.notification.type2.GeoFenceGroup
import app.theme.AppThemeAccessor
import app.theme.Dimens.cornerRadiusSmall
import app.theme.Dimens.dividerHeight
import app.theme.Dimens.paddingMedium
import app.theme.Dimens.paddingSmall
import app.ui.appbar.AppBar
import app.ui.checkbox.AppTriStateCheckbox
import app.ui.component.EmptyListHintBox
import app.ui.divider.AppDivider
import app.textfield.AppSearchTextField
import geofence.selection.GeoFenceSelectionUiState.GeoFenceGroupUiModel
import geofence.selection.GeoFenceSelectionUiState.GeoFenceUiModel
import indicator.AppCircularProgressIndicator
import spacers.AppSpacerHorizontal
import com.gpstrackingstore.trackhawkgps.R

@Composable
fun GeoFenceSelectionScreen(
    viewModel: GeoFenceSelectionViewModel,
    onGeoFencesSelected: (List<GeoFence2>) -> Unit,
    onHideKeyBoard: () -> Unit,
) {
    // The delegated read happens each time uiState is accessed, so the click lambdas below see the
    // latest emitted state when they run, not the state from the moment they were created.
    val uiState by viewModel.uiState.collectAsState()
    val scaffoldState = rememberScaffoldState()
    // Hides the keyboard as soon as the list starts scrolling
    val nestedScrollConnection = remember {
        // Remembered so the same connection object survives recompositions and the LazyColumn's
        // nestedScroll modifier is not rebuilt each time.
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // This runs for every scroll delta before the list consumes it, not just for the
                // first one, so onHideKeyBoard is called many times during a single drag.
                onHideKeyBoard()
                // Returning Offset.Zero consumes nothing, so the list still receives the full
                // scroll distance.
                return Offset.Zero
            }
        }
    }
    // The Unit key starts this once each time the screen enters composition; recompositions caused
    // by new states do not reload.
    LaunchedEffect(Unit) {
        viewModel.handleUiEvent(SelectionEvent.LoadGeoFences)
    }
    Scaffold(scaffoldState = scaffoldState, backgroundColor = AppThemeAccessor.colors.background, topBar = {
        AppBar(
            title = stringResource(R.string.select_geofences),
            icon = Icons.Filled.ArrowBack,
            onNavigationClick = {
                val geofences: List<GeoFence2> =
                    uiState.selectedGeoFences.map {
                        // The group flag comes from the runtime type of each selected item. For
                        // example, a selection holding one group and one single fence produces two
                        // GeoFence2 values, the first with isGeoFenceGroup true and the second
                        // with false.
                        GeoFence2(
                            resourceId = it.resourceId,
                            id = it.id,
                            isGeoFenceGroup = it is GeoFenceGroupUiModel
                        )
                    }
                onGeoFencesSelected(geofences)
            }
        )
    }, content = { innerPadding ->
        Column(
            modifier = Modifier.padding(paddingValues = innerPadding)
        ) {
            Box(
                modifier = Modifier.background(color = AppThemeAccessor.colors.background)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.padding(
                        start = paddingMedium,
                        end = cornerRadiusSmall,
                        top = paddingSmall,
                        bottom = paddingSmall
                    )
                ) {
                    AppSearchTextField(
                        modifier = Modifier.weight(1f),
                        value = uiState.searchText,
                        onValueChange = { text ->
                            viewModel.handleUiEvent(
                                SelectionEvent.EnterSearchText(
                                    text
                                )
                            )
                        }
                    )
                    AppSpacerHorizontal(width = dividerHeight)
                    AppTriStateCheckbox(
                        state = when (uiState.areAllGeoFencesSelected) {
                            // A null value for areAllGeoFencesSelected is shown as a partly
                            // checked box.
                            null -> {
                                ToggleableState.Indeterminate
                            }

                            true -> {
                                ToggleableState.On
                            }

                            false -> {
                                ToggleableState.Off
                            }
                        },
                        onClick = {
                            viewModel.handleUiEvent(
                                if (uiState.areAllGeoFencesSelected == true) {
                                    // Only a true value deselects everything. Both false and null
                                    // send SelectAllGeoFences, so tapping a partly checked box
                                    // selects all items instead of clearing them.
                                    SelectionEvent.DeselectAllGeoFences
                                } else {
                                    SelectionEvent.SelectAllGeoFences
                                }
                            )
                        }
                    )
                }
            }
            AppDivider()
            LazyColumn(
                modifier = Modifier.nestedScroll(nestedScrollConnection)
            ) {
                // Rows come from shownGeoFences, which is the same list that is checked for
                // emptiness below. No item key is given, so rows are identified by their position.
                val list = uiState.shownGeoFences
                items(list) { item ->
                    when (item) {
                        is GeoFenceUiModel -> {
                            // Each row receives the whole uiState together with its own model.
                            // This lets the row work out its checked state from the shared
                            // selection, and its events reach the view model through the same
                            // handleUiEvent path.
                            GeoFence(
                                uiState = uiState,
                                uiData = item,
                                onEvent = viewModel::handleUiEvent,
                                onHideKeyBoard = { onHideKeyBoard() }
                            )
                        }

                        is GeoFenceGroupUiModel -> {
                            // Group rows share the same handler. Any item that is neither a
                            // GeoFenceUiModel nor a GeoFenceGroupUiModel falls into the else
                            // branch and renders nothing.
                            GeoFenceGroup(
                                uiState = uiState,
                                uiData = item,
                                onEvent = viewModel::handleUiEvent,
                                onHideKeyBoard = { onHideKeyBoard() }
                            )
                        }

                        else -> Unit
                    }
                }
            }
        }
        if (uiState.loading) {
            // Loading takes priority, so the empty hint cannot appear while data is still loading,
            // even though shownGeoFences is empty then.
            AppCircularProgressIndicator()
        } else if (uiState.shownGeoFences.isEmpty()) {
            // This appears only after loading finishes with no items to show, whether because
            // nothing exists or because nothing remains in shownGeoFences.
            EmptyListHintBox(
                hint = stringResource(R.string.no_objects_in_list),
            )
        }
    })
}
