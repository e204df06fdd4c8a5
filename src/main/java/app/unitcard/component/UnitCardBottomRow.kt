package app.unitcard.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.sensor.AddressDisplayMode
import app.unitcard2.UnitCardUiState
import app.unitcard2.UnitCardViewModel

/**
 * Bottom row of the unit card:
 * - [AddressDisplayMode.ADDRESS] — displays address.
 * - [AddressDisplayMode.GEO_FENCES] — displays the geo fences, or the address when the first fence has no name.
 * - other modes — nothing.
 */
@Composable
fun UnitCardBottomRow(
    viewModel: UnitCardViewModel?,
    uiState: UnitCardUiState,
) {
    val uiStateFlow = viewModel?.cardState?.collectAsState()
    // A null view model or state leaves bottomRow null, which falls to the empty branch.
    when (uiStateFlow?.value?.bottomRow) {
        AddressDisplayMode.ADDRESS -> {
            val addressesFlow = viewModel?.addressesFlow?.collectAsState()
            val address = addressesFlow?.value?.addressesByUnitId?.get(uiState.unit.id)
            if (addressesFlow == null || address == null) {
                return
            }
            AddressesText(address, 2, 2)
        }
        // This is always the expanded form, so fences wrap and the address gets two lines.
        AddressDisplayMode.GEO_FENCES -> GeoFenceOrAddressField(viewModel, uiState, false)
        else -> {}
    }
}
