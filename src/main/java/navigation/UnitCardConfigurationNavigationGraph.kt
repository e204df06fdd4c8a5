/*
 * Hosts the three unit card configuration screens in one NavHost, starting at the section list. A
 * single view model is created in the graph's scope before the NavHost. Every destination
 * therefore collects the same state flow and sends events to the same handleUiEvent, so choices
 * made on one screen are visible on the others. Moving between screens is left to the screens
 * through the shared navController, and only the section list receives onNavigateBack to leave the
 * graph.
 */
package navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.compose.runtime.collectAsState
import com.jalberix.bravaro.presentation.MainActivity
import app.unitcard.config.UnitCardFieldTypeSelectionScreen as FieldTypeSelectionScreen
import app.unitcard.config.UnitCardIndicatorAndSensorTypeSelectionScreen
import app.unitcard.config.UnitCardSectionListScreen
import unitcard.UnitCardConfigurationViewModel

@Composable
fun UnitCardConfigurationNavigationGraph(
    navController: NavHostController,
    onNavigateBack: () -> Unit
) {
    // The composition's context must be MainActivity; any other context makes this cast throw.
    val activity = LocalContext.current as MainActivity
    val component = activity.appComponent

    // The factory returns whatever the app component provides, cast to the requested type,
    // regardless of modelClass.
    val viewModel = viewModel<UnitCardConfigurationViewModel>(factory = object :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return component.provideCameraPresenter() as T
        }
    })

    NavHost(navController = navController, startDestination = "screen_configuration_section_list") {
        composable(
            route = "screen_configuration_section_list"
        ) {
            val state by viewModel.state.collectAsState()
            UnitCardSectionListScreen(
                navController = navController,
                uiState = state,
                handleUiEvent = viewModel::handleUiEvent,
                onNavigateBack = onNavigateBack
            )
        }
        composable(
            route = "screen_field_type_selection"
        ) {
            val state by viewModel.state.collectAsState()
            FieldTypeSelectionScreen(
                navController = navController,
                uiState = state,
                handleUiEvent = viewModel::handleUiEvent,
            )
        }
        composable(
            route = "screen_indicator_and_sensor_type_selection"
        ) {
            val state by viewModel.state.collectAsState()
            UnitCardIndicatorAndSensorTypeSelectionScreen(
                navController = navController,
                uiState = state,
                handleUiEvent = viewModel::handleUiEvent,
            )
        }
    }

}
