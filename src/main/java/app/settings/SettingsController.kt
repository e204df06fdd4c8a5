/*
 * Hosts the app's Compose settings screens inside a Conductor controller and links their
 * navigation graph to the surrounding activity and home screen. onCreateView builds the Compose
 * content, stores the graph's nav controller and the bottom bar settings view model in fields, and
 * passes the graph callbacks for login screens, errors and the parent's bottom panel. handleBack
 * reads those fields afterwards, so it depends on the content having been composed at least once.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.accountlist.AccountListMode
import app.account.login.SingleLoginController
import app.home.HomeView as HomeBaseController
import app.settings.navigation.SettingsNavigationGraph
import app.settings.navigationbar.NavigationBarSettingsUiEvent
import app.settings.navigationbar.NavigationBarSettingsViewModel
import app.theme.BravaroTheme
import com.bluelinelabs.conductor.Controller
import commonlogin.CommonLoginController
import com.jalberix.bravaro.di.component.daggerViewModel
import com.jalberix.bravaro.presentation.MainActivity

class SettingsController : Controller() {

    /**
     * Assigned only during composition; handleBack throws on this lateinit field if back arrives
     * before the first composition.
     */
    private lateinit var navController: NavHostController

    // The bottom bar settings' view model, the one its screen in the graph takes
    private var navigationBarSettings: NavigationBarSettingsViewModel? = null

    @Suppress("NestedBlockDepth")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Reading mainActivity here resolves the lazy property, so the controller must already be
        // attached to a MainActivity.
        return ComposeView(mainActivity).apply {
            // Releases the composition once the view tree's lifecycle is destroyed, rather than
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                BravaroTheme {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.background),
                    ) {
                        // rememberNavController returns the same instance on every recomposition,
                        // so reassigning the field keeps the controller that handleBack reads.
                        navController = rememberNavController()
                        navigationBarSettings =
                            daggerViewModel { mainActivity.appComponent.navigationBarSettingsViewModel() }
                        // Both the logout and no-accounts callbacks replace settings with a login
                        // controller kept off the back stack; onShowError receives a string
                        // resource id.
                        SettingsNavigationGraph(
                            navController = navController,
                            onHideSettingsBadge = { navigateUp() },
                            onToggleBottomNavigationBarVisibility = { showProgress -> setLoadingState(showProgress) },
                            onLogoutSuccess = {
                                pushScreen(
                                    screen = CommonLoginController(AccountListMode.LIST),
                                    addToBackStack = false
                                )
                            },
                            onNoAccounts = {
                                pushScreen(
                                    screen = SingleLoginController(),
                                    addToBackStack = false
                                )
                            },
                            onShowError = {
                                val message = mainActivity.getString(it)
                                mainActivity.showError(message)
                            },
                            onHideError = { mainActivity.dismissMessage() }
                        )
                    }
                }
            }
        }
    }

    // Back pops nested settings screens; on the root screen it is consumed as well.
    override fun handleBack(): Boolean {
        // Leaving the bottom bar's settings saves the tabs' order, as the toolbar's back arrow does
        if (navController.currentDestination?.route == "screen_navigation_bar_settings") {
            // Runs before the pop below, so the save event reaches the view model while its screen
            // is still current.
            navigationBarSettings?.onEvent(NavigationBarSettingsUiEvent.SaveItems)
        }
        // These route strings must match the routes declared in SettingsNavigationGraph, or the
        // checks never match.
        return if (navController.currentDestination?.route != "screen_settings") {
            navController.popBackStack()
            true
        } else {
            true
        }
    }

    /**
     * Has no effect when the parent is not HomeBaseController.
     */
    private fun navigateUp() = (parentController as? HomeBaseController)?.onMenuCollapsed()

    /**
     * The flag is passed through unchanged as the bottom panel's visibility.
     */
    private fun setLoadingState(showProgress: Boolean) {
        (parentController as? HomeBaseController)?.setBottomPanelVisible(showProgress, 0L)
    }

    /**
     * Resolved once on first use; error throws IllegalStateException if the activity is missing or
     * not a MainActivity.
     */
    private val mainActivity: MainActivity by lazy {
        (activity as? MainActivity)
            ?: error("Controller is not attached to activity")
    }

    private fun pushScreen(
        screen: Controller,
        addToBackStack: Boolean
    ) {
        mainActivity.showScreen(screen = screen, addToBackStack = addToBackStack)
    }
}
