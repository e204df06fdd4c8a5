/*
 * Builds the settings section's navigation host. It first obtains view models through the
 * activity's component. Then it maps plain string routes to screens, handing each screen its view
 * model state and callbacks. Each route built directly here tells the caller whether the bottom
 * navigation bar should show, and only the start route asks for it to be visible. A pending route
 * held by the settings view model is opened once on first composition and then cleared. Three
 * routes delegate to helper builders whose result is invoked with the back stack entry.
 */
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
import app.accountlist.AccountListViewModel as ViewModelLogout
import app.mapsettings.MapSettingsScreen as ScreenMapSettings
import app.mapsettings.MapSettingsViewModelImpl as ViewModelMapSettings
import app.settings.navigationbar.NavigationBarSettingsScreen as ScreenNavigationBarSettings
import app.settings.navigationbar.NavigationBarSettingsViewModel as ViewModelNavigationBarSettings
import passwordchange.PasswordChangeScreen as ScreenPasswordChange
import passwordchange.PasswordChangeViewModel as ViewModelPasswordChange
import app.settings.SettingsScreen
import app.settings.SettingsViewModel as ViewModelSettings
import navigation.UnitCardConfigurationNavigationGraph as UnitCardTemplateNavigation
import app.settings.infosection.InfoSectionsScreen as ScreenUnitInfoTabSettingsHost
import app.settings.infosection.InfoSectionsViewModel as ViewModelUnitInfoTabSettingsHost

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
    // The cast requires the composition's context to be MainActivity itself; any other context,
    // such as a wrapper, throws ClassCastException here.
    val activity = (LocalContext.current as MainActivity)
    val activityComponent = activity.appComponent

    // Created above NavHost so the same references reach every route that needs them;
    // settingsViewModel alone is shared by the start, password, card, FAQ and logout routes.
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
        // LaunchedEffect(Unit) runs once while this composable stays in composition; the route is
        // cleared only after navigate returns, so a navigate that throws leaves it pending.
        settingsViewModel.getPendingDeepLink()?.let { route ->
            navController.navigate(route)
            settingsViewModel.setPendingDeepLink(null)
        }
    }

    // startDestination must match one of the route strings below exactly; since routes are bare
    // literals, a mistyped navigate target fails only at runtime.
    NavHost(
        navController = navController,
        startDestination = "screen_settings"
    ) {
        composable("screen_settings") {
            // This call sits in composition, so it repeats on every recomposition of this
            // destination, not only on entry.
            onToggleBottomNavigationBarVisibility(true)

            SettingsScreen(
                navController = navController,
                uiState = settingsViewModel.uiState.collectAsState().value,
                handleUiEvent = settingsViewModel::handleUiEvent,
                onHideSettingsBadge = onHideSettingsBadge
            )
        }

        composable("graph_map_settings") {
            onToggleBottomNavigationBarVisibility(false)

            ScreenMapSettings(
                navigateBack = { navController.navigateUp() },
                viewModel = viewModelMapSettings
            )
        }

        composable("screen_navigation_bar_settings") {
            onToggleBottomNavigationBarVisibility(false)

            ScreenNavigationBarSettings(
                navController = navController,
                uiState = viewModelNavigationBarSettings.uiStateFlow.collectAsState().value,
                handleUiEvent = viewModelNavigationBarSettings::onEvent
            )
        }

        composable("graph_unit_card_configuration") {
            onToggleBottomNavigationBarVisibility(false)

            // Like the visibility callback, this runs during composition, so it fires again on
            // each recomposition of this destination.
            settingsViewModel.logCardSettingsOpened()

            // A separate controller gives card configuration its own back stack, while
            // onNavigateBack pops the outer settings graph instead.
            val secondaryNavController = rememberNavController()

            UnitCardTemplateNavigation(
                navController = secondaryNavController,
                onNavigateBack = { navController.navigateUp() }
            )
        }

        composable("screen_unit_info_tab_settings") {
            onToggleBottomNavigationBarVisibility(false)

            ScreenUnitInfoTabSettingsHost(
                navigateBack = { navController.navigateUp() },
                viewModel = viewModelUnitInfoTabSettings
            )
        }

        composable("screen_password_change") {
            onToggleBottomNavigationBarVisibility(false)

            ScreenPasswordChange(
                navController = navController,
                uiState = viewModelPasswordChange.uiState.collectAsState().value,
                handleUiEvent = viewModelPasswordChange::handleUiEvent,
                handleSettingsUiEvent = settingsViewModel::handleUiEvent
            )
        }

        // The helper returns composable content, which is invoked here with this destination's
        // back stack entry.
        composable("graph_user_message") { SettingsNavigationContent(onToggleBottomNavigationBarVisibility, navController)(it) }

        composable("graph_faq") { FeedbackAction(onToggleBottomNavigationBarVisibility, settingsViewModel, activity, navController)(it) }

        composable("screen_logout") {
            // The logout route passes the logout, empty-account and error callbacks through to the
            // helper, together with the settings view model.
            AccountsContent(onToggleBottomNavigationBarVisibility, viewModelLogout, navController,
                onLogoutSuccess, onNoAccounts, onShowError, onHideError, settingsViewModel)(it)
        }
    }
}
