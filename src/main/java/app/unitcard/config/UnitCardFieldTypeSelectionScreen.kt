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

@Composable
fun UnitCardFieldTypeSelectionScreen(
    navController: NavHostController,
    uiState: UnitCardConfigurationUiState,
    handleUiEvent: (UnitCardAction) -> Unit
) {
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
                when (uiState.selectedUnitCardSection) {
                    InfoRow.TITLE -> {
                        AppSelector(
                            stringResource(id = R.string.unit_name),
                            isSelected = uiState.titleType == AddressDisplayMode.UNIT_NAME,
                            onClick = {
                                handleUiEvent(
                                    UnitCardAction.SelectTitleType(
                                        AddressDisplayMode.UNIT_NAME
                                    )
                                )
                                navController.popBackStack()
                            }
                        )
                        AppSelector(
                            stringResource(id = R.string.driver_name),
                            isSelected = uiState.titleType == AddressDisplayMode.DRIVER_NAMES,
                            onClick = {
                                handleUiEvent(
                                    UnitCardAction.SelectTitleType(
                                        AddressDisplayMode.DRIVER_NAMES
                                    )
                                )
                                navController.popBackStack()
                            }
                        )
                    }
                    InfoRow.SUBTITLE -> {
                        AppSelector(
                            stringResource(id = R.string.none),
                            isSelected = uiState.subtitleType == AddressDisplayMode.NONE,
                            onClick = {
                                handleUiEvent(
                                    UnitCardAction.SelectSubtitleType(
                                        AddressDisplayMode.NONE
                                    )
                                )
                                navController.popBackStack()
                            }
                        )

                        AppSelector(
                            stringResource(id = R.string.driver_name),
                            isSelected = uiState.subtitleType == AddressDisplayMode.DRIVER_NAMES,
                            onClick = {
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
                            isSelected = uiState.subtitleType == AddressDisplayMode.UNIT_NAME,
                            onClick = {
                                handleUiEvent(
                                    UnitCardAction.SelectSubtitleType(
                                        AddressDisplayMode.UNIT_NAME
                                    )
                                )
                                navController.popBackStack()
                            }
                        )

                        AppSelector(
                            stringResource(id = R.string.address),
                            isSelected = uiState.subtitleType == AddressDisplayMode.ADDRESS,
                            onClick = {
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
                            isSelected = uiState.subtitleType == AddressDisplayMode.GEO_FENCES,
                            onClick = {
                                handleUiEvent(
                                    UnitCardAction.SelectSubtitleType(
                                        AddressDisplayMode.GEO_FENCES
                                    )
                                )
                                navController.popBackStack()
                            }
                        )
                    }
                    InfoRow.BOTTOM_ROW -> {
                        AppSelector(
                            stringResource(id = R.string.none),
                            isSelected = uiState.bottomRowType == AddressDisplayMode.NONE,
                            onClick = {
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
                            isSelected = uiState.bottomRowType == AddressDisplayMode.ADDRESS,
                            onClick = {
                                handleUiEvent(
                                    UnitCardAction.SelectBottomRowType(
                                        AddressDisplayMode.ADDRESS
                                    )
                                )
                                navController.popBackStack()
                            }
                        )
                        AppSelector(
                            stringResource(id = R.string.geofences),
                            isSelected = uiState.bottomRowType == AddressDisplayMode.GEO_FENCES,
                            onClick = {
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
