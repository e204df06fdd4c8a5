/*
 * Shows a picker for what one row of the unit card displays, with the row chosen by
 * uiState.selectedUnitCardSection. The state is read-only here, and every change leaves through
 * handleUiEvent. Each option compares its AddressDisplayMode with the stored type for that row to
 * decide its checked mark. A tap sends the matching UnitCardAction and then pops the back stack,
 * so one tap both records the choice and returns to the previous screen.
 */
package app.unitcard.config

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import app.sensor.AddressDisplayMode
import app.sensor.InfoRow
import app.theme.AppThemeAccessor
import app.theme.Dimens
import app.ui.appbar.AppBar
import app.ui.component.AppSelector
import com.gpstrackingstore.trackhawkgps.R
import spacers.AppSpacerVertical
import unitcard.UnitCardAction
import unitcard.UnitCardConfigurationUiState

/**
 * Stateless screen: the caller owns uiState and must apply the dispatched actions, or the checked
 * marks here will not move on the next visit.
 */
@Composable
fun UnitCardFieldTypeSelectionScreen(
    navController: NavHostController,
    uiState: UnitCardConfigurationUiState,
    handleUiEvent: (UnitCardAction) -> Unit
) {
    // The app bar title is a when expression with no else branch, so it compiles only if its three
    // InfoRow cases cover every possible section value.
    Scaffold(
        scaffoldState = rememberScaffoldState(),
        topBar = {
            AppBar(
                title = when (uiState.selectedUnitCardSection) {
                    InfoRow.TITLE -> stringResource(id = R.string.title)
                    InfoRow.SUBTITLE -> stringResource(id = R.string.subtitle)
                    InfoRow.BOTTOM_ROW -> stringResource(id = R.string.bottom_row)
                },
                onNavigationClick = {
                    navController.popBackStack()
                }
            )
        },
        backgroundColor = AppThemeAccessor.colors.surface
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues)
        ) {
            AppSpacerVertical(height = Dimens.gapMedium)
                // Each row offers its own set of modes: title has two, subtitle five, and bottom
                // row three. Adding an option to a row means adding one more selector to that
                // branch.
                when (uiState.selectedUnitCardSection) {
                    // The title row only offers name modes and has no NONE option, so a title can
                    // be switched between names here but not cleared.
                    InfoRow.TITLE -> {
                        // checked is true only when the stored titleType equals this mode. If
                        // titleType holds a mode not listed here, such as ADDRESS, neither title
                        // option shows as checked.
                        AppSelector(
                            stringResource(id = R.string.unit_name),
                            checked = uiState.titleType == AddressDisplayMode.UNIT_NAME,
                            onSelect = {
                                handleUiEvent(
                                    UnitCardAction.SelectTitleType(
                                        AddressDisplayMode.UNIT_NAME
                                    )
                                )
                                navController.popBackStack()
                            }
                        )
                        // Same pattern as the option above, with DRIVER_NAMES. Selecting an
                        // already checked option still dispatches the action and navigates back.
                        AppSelector(
                            stringResource(id = R.string.driver_name),
                            checked = uiState.titleType == AddressDisplayMode.DRIVER_NAMES,
                            onSelect = {
                                handleUiEvent(
                                    UnitCardAction.SelectTitleType(
                                        AddressDisplayMode.DRIVER_NAMES
                                    )
                                )
                                navController.popBackStack()
                            }
                        )
                    }
                    // The subtitle row is the only one that offers every mode listed on this
                    // screen, including NONE to hide the subtitle.
                    InfoRow.SUBTITLE -> {
                        // NONE is listed first, so hiding the subtitle is the top choice.
                        // Selecting it sends SelectSubtitleType(NONE) rather than a separate clear
                        // action.
                        AppSelector(
                            stringResource(id = R.string.none),
                            checked = uiState.subtitleType == AddressDisplayMode.NONE,
                            onSelect = {
                                handleUiEvent(
                                    UnitCardAction.SelectSubtitleType(
                                        AddressDisplayMode.NONE
                                    )
                                )
                                navController.popBackStack()
                            }
                        )

                        // The driver-name and unit-name options let the subtitle repeat either
                        // naming mode, independent of what the title shows.
                        AppSelector(
                            stringResource(id = R.string.driver_name),
                            checked = uiState.subtitleType == AddressDisplayMode.DRIVER_NAMES,
                            onSelect = {
                                handleUiEvent(
                                    UnitCardAction.SelectSubtitleType(
                                        AddressDisplayMode.DRIVER_NAMES
                                    )
                                )
                                navController.popBackStack()
                            }
                        )

                        AppSelector(
                            stringResource(id = R.string.unit_name),
                            checked = uiState.subtitleType == AddressDisplayMode.UNIT_NAME,
                            onSelect = {
                                handleUiEvent(
                                    UnitCardAction.SelectSubtitleType(
                                        AddressDisplayMode.UNIT_NAME
                                    )
                                )
                                navController.popBackStack()
                            }
                        )

                        // ADDRESS and GEO_FENCES appear in both the subtitle and bottom-row lists,
                        // but they dispatch different actions, so each row keeps its own value.
                        AppSelector(
                            stringResource(id = R.string.address),
                            checked = uiState.subtitleType == AddressDisplayMode.ADDRESS,
                            onSelect = {
                                handleUiEvent(
                                    UnitCardAction.SelectSubtitleType(
                                        AddressDisplayMode.ADDRESS
                                    )
                                )
                                navController.popBackStack()
                            }
                        )

                        AppSelector(
                            stringResource(id = R.string.geofences),
                            checked = uiState.subtitleType == AddressDisplayMode.GEO_FENCES,
                            onSelect = {
                                handleUiEvent(
                                    UnitCardAction.SelectSubtitleType(
                                        AddressDisplayMode.GEO_FENCES
                                    )
                                )
                                navController.popBackStack()
                            }
                        )
                    }
                    // The bottom row offers no name modes, only NONE, ADDRESS and GEO_FENCES. A
                    // bottomRowType holding a name mode would leave all three options unchecked.
                    InfoRow.BOTTOM_ROW -> {
                        // Each option compares against bottomRowType rather than subtitleType.
                        // Picking NONE here hides the bottom row while leaving the subtitle
                        // unchanged.
                        AppSelector(
                            stringResource(id = R.string.none),
                            checked = uiState.bottomRowType == AddressDisplayMode.NONE,
                            onSelect = {
                                handleUiEvent(
                                    UnitCardAction.SelectBottomRowType(
                                        AddressDisplayMode.NONE
                                    )
                                )
                                navController.popBackStack()
                            }
                        )
                        AppSelector(
                            stringResource(id = R.string.address),
                            checked = uiState.bottomRowType == AddressDisplayMode.ADDRESS,
                            onSelect = {
                                handleUiEvent(
                                    UnitCardAction.SelectBottomRowType(
                                        AddressDisplayMode.ADDRESS
                                    )
                                )
                                navController.popBackStack()
                            }
                        )
                        // The last option follows the same dispatch-then-pop order as every
                        // selector on this screen.
                        AppSelector(
                            stringResource(id = R.string.geofences),
                            checked = uiState.bottomRowType == AddressDisplayMode.GEO_FENCES,
                            onSelect = {
                                handleUiEvent(
                                    UnitCardAction.SelectBottomRowType(
                                        AddressDisplayMode.GEO_FENCES
                                    )
                                )
                                navController.popBackStack()
                            }
                        )
                    }
                    else -> {}
                }
        }
    }
}
