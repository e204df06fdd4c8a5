/*
 * Renders the rows of the geofence selection list. GeoFence and GeoFenceGroup both hand off to one
 * private row; they differ only in whether a subtitle with the group's geofence count appears. A
 * row's checked state is derived from uiState.selectedGeoFences on each composition. Taps send
 * SelectGeoFence or UnselectGeoFence to onEvent, so the check changes only after the owner of
 * uiState applies that event and recomposes.
 */
package app.notification.type2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens
import com.gpstrackingstore.trackhawkgps.R
import geofence.selection.GeoFenceSelectionUiState
import geofence.selection.GeoFenceSelectionUiState.GeoFenceGroupUiModel
import geofence.selection.GeoFenceSelectionUiState.GeoFenceListItem
import geofence.selection.GeoFenceSelectionUiState.GeoFenceUiModel
import geofence.selection.SelectionEvent

/** A geofence of the selection list: its name and a check box; a tap selects or unselects it. */
@Composable
fun GeoFence(
    uiState: GeoFenceSelectionUiState,
    uiData: GeoFenceUiModel,
    onEvent: (SelectionEvent) -> Unit,
    onHideKeyBoard: () -> Unit
) {
    // Single geofences pass a null subtitle and get no second line.
    GeoFenceSelectionRow(uiState, uiData, null, onEvent, onHideKeyBoard)
}

/** A geofence group of the selection list: its name, how many geofences it has, and a check box. */
@Composable
fun GeoFenceGroup(
    uiState: GeoFenceSelectionUiState,
    uiData: GeoFenceGroupUiModel,
    onEvent: (SelectionEvent) -> Unit,
    onHideKeyBoard: () -> Unit
) {
    // The group's geofence count is formatted into the subtitle string resource.
    GeoFenceSelectionRow(
        uiState, uiData, stringResource(R.string.geofences_in_group, uiData.geoFenceCount), onEvent, onHideKeyBoard
    )
}

@Composable
private fun GeoFenceSelectionRow(
    uiState: GeoFenceSelectionUiState,
    item: GeoFenceListItem,
    subtitle: String?,
    onEvent: (SelectionEvent) -> Unit,
    onHideKeyBoard: () -> Unit
) {
    // Uses the items' equality, so the row is checked only while the selected collection holds an
    // item equal to this one.
    val selected = uiState.selectedGeoFences.contains(item)
    // Hides the keyboard first, so a search field's keyboard closes when a row is toggled. The
    // event is chosen from the selected value read at this composition.
    val toggle = {
        onHideKeyBoard()
        onEvent(if (selected) SelectionEvent.UnselectGeoFence(item) else SelectionEvent.SelectGeoFence(item))
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = toggle)
            .heightIn(min = Dimens.listItemHeight)
            .padding(horizontal = Dimens.paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.name,
                style = AppTypography.body,
                color = AppThemeAccessor.colors.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (subtitle != null) {
                Text(text = subtitle, style = AppTypography.caption, color = AppThemeAccessor.colors.onSurfaceVariant)
            }
        }
        // The box's proposed value is ignored and the same toggle runs, so tapping the box or the
        // row does the same thing.
        Checkbox(checked = selected, onCheckedChange = { toggle() })
    }
}
