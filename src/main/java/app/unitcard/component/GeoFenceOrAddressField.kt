/*
 * Chooses what a unit card shows for a unit's location: its geo fences as coloured, named chips,
 * or its address text. It reads the fence and address state flows from the view model and looks
 * both up by the unit's id. When collapsibleRow is true, the chips go in one row that does not
 * wrap; otherwise they go in a row that wraps onto new lines.
 */
package app.unitcard.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import spacers.AppSpacerVertical
import app.theme.Dimens
import app.unitcard2.UnitCardUiState
import app.unitcard2.UnitCardViewModel
import com.jalberix.bravaro.domain.entities.GeoFence

@Composable
fun GeoFenceOrAddressField(viewModel: UnitCardViewModel?, uiState: UnitCardUiState, collapsibleRow: Boolean) {
    val geoFenceFlow = viewModel?.geoFencesFlow?.collectAsState()
    val geoFenceList = geoFenceFlow?.value?.geoFencesByUnitId?.get(uiState.unit.id)
    val addressesFlow = viewModel?.addressesFlow?.collectAsState()
    // Nothing is drawn when there is no view model or when the unit's fence list is missing or
    // empty, so a unit with an address but no fences shows nothing here.
    if (geoFenceFlow == null || geoFenceList.isNullOrEmpty() || addressesFlow == null) {
        return
    }
    // A first fence without a name means the address is shown instead of the fences
    if (geoFenceList[0].name.isEmpty()) {
        val address = addressesFlow.value?.addressesByUnitId?.get(uiState.unit.id)
        if (address != null) {
            // The collapsed card gets a single line plus a spacer below it, while the expanded
            // card reserves two lines.
            if (collapsibleRow) {
                AddressesText(address, 1, 1)
                AppSpacerVertical(height = Dimens.dividerHeight)
            } else {
                AddressesText(address, 2, 2)
            }
        }
    } else {
        if (collapsibleRow) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                for (geoFence in geoFenceList) {
                    GeoFenceWidget(
                        color = geoFence.color?.let { Color(it) } ?: Color.Unspecified,
                        geoFenceName = geoFence.name,
                        modifier = Modifier.padding(
                            PaddingValues(
                                end = Dimens.borderWidth,
                                bottom = Dimens.borderWidth
                            )
                        )
                    )
                }
            }
        } else {
            GeoFenceWidgetRow(geoFences = geoFenceList)
        }
    }
}
