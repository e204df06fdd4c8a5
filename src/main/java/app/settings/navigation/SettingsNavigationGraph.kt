package app.settings.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jalberix.bravaro.di.component.daggerViewModel
import com.jalberix.bravaro.presentation.MainActivity
import logout.ViewModelLogout
import mapSettings.ScreenMapSettings
import mapSettings.ViewModelMapSettings
import navigationBarSettings.ScreenNavigationBarSettings
import navigationBarSettings.ViewModelNavigationBarSettings
import passwordChange.ScreenPasswordChange
import passwordChange.ViewModelPasswordChange
import app.settings.SettingsScreen
import settings.ViewModelSettings
import unitCardConfiguration.UnitCardTemplateNavigation
import unitInfoTabSettings.ScreenUnitInfoTabSettingsHost
import unitInfoTabSettings.ViewModelUnitInfoTabSettingsHost

/**
 * Settings screens navigation
 *
 * @param navController navigation controller
 */
@Composable
fun SettingsNavigationGraph(
    navController: NavHostController,
    onHideSettingsBadge: () -> Unit,
    onToggleBottomNavigationBarVisibility: (visible: Boolean) -> Unit,
    onLogoutSuccess: () -> Unit,
    onNoAccounts: () -> Unit,
    onShowError: (errorTextResId: Int) -> Unit,
    onHideError: () -> Unit
) {
    val activity = (LocalContext.current as MainActivity)
    val activityComponent = activity.activityComponent

    val settingsViewModel: ViewModelSettings =
        daggerViewModel { activityComponent.settingsViewModel() }
    val viewModelMapSettings: ViewModelMapSettings =
        daggerViewModel { activityComponent.mapSettingsViewModel() }
    val viewModelNavigationBarSettings: ViewModelNavigationBarSettings =
        daggerViewModel { activityComponent.navigationBarSettingsViewModel() }
    val viewModelUnitInfoTabSettings: ViewModelUnitInfoTabSettingsHost =
        daggerViewModel { activityComponent.unitInfoTabSettingsViewModel() }
    val viewModelPasswordChange: ViewModelPasswordChange =
        daggerViewModel { activityComponent.passwordChangeViewModel() }
    val viewModelLogout: ViewModelLogout =
        daggerViewModel { activityComponent.logoutViewModel() }

    // Opens a route that was requested before this graph was shown, then clears it
    LaunchedEffect(Unit) {
        settingsViewModel.pendingRoute?.let { route ->
            navController.navigate(route)
            settingsViewModel.pendingRoute = null
        }
    }

    NavHost(
        navController = navController,
        startDestination = "screen_settings"
    ) {
        composable("screen_settings") {
            onToggleBottomNavigationBarVisibility(true)

            SettingsScreen(
                navController = navController,
                uiState = settingsViewModel.uiState.collectAsState().value,
                onEvent = settingsViewModel::handleUiEvent,
                hideBadge = onHideSettingsBadge
            )
        }

        composable("graph_map_settings") {
            onToggleBottomNavigationBarVisibility(false)

            ScreenMapSettings(
                onBackClick = { navController.navigateUp() },
                viewModel = viewModelMapSettings
            )
        }

        composable("screen_navigation_bar_settings") {
            onToggleBottomNavigationBarVisibility(false)

            ScreenNavigationBarSettings(
                navController = navController,
                uiState = viewModelNavigationBarSettings.uiState.collectAsState().value,
                onEvent = viewModelNavigationBarSettings::handleUiEvent
            )
        }

        composable("graph_unit_card_configuration") {
            onToggleBottomNavigationBarVisibility(false)

            settingsViewModel.clearResult()

            val secondaryNavController = rememberNavController()

            UnitCardTemplateNavigation(
                navController = secondaryNavController,
                onCloseGraph = { navController.navigateUp() }
            )
        }

        composable("screen_unit_info_tab_settings") {
            onToggleBottomNavigationBarVisibility(false)

            ScreenUnitInfoTabSettingsHost(
                onBackClick = { navController.navigateUp() },
                viewModel = viewModelUnitInfoTabSettings
            )
        }

        composable("screen_password_change") {
            onToggleBottomNavigationBarVisibility(false)

            ScreenPasswordChange(
                navController = navController,
                uiState = viewModelPasswordChange.uiState.collectAsState().value,
                onEvent = viewModelPasswordChange::handleUiEvent,
                onSettingsEvent = settingsViewModel::handleUiEvent
            )
        }

        composable("graph_user_message") {
            onToggleBottomNavigationBarVisibility(false)
        }

        composable("graph_faq") {
            onToggleBottomNavigationBarVisibility(false)
        }

        composable("screen_logout") {
            onToggleBottomNavigationBarVisibility(false)
        }
    }
}
