/*
 * Hosts the unit card configuration screens in a Compose view inside a controller, after injecting
 * dependencies from the main activity's component. When given an entry point, it posts a
 * card_settings analytics event carrying that entry's value. Back presses go to the inner
 * navigation controller first. Leaving the graph posts ConfigurationEvent, hides the keyboard and
 * pops this controller.
 */
package app.ui.unitcard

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
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.presentation.MainActivity
import app.controller.BaseController
import app.di.AppComponent
import app.appupdate.ControllerEvent
import app.theme.BravaroTheme
import navigation.UnitCardConfigurationNavigationGraph
import app.format.hideKeyboard
import app.interactor.AnalyticsPostEvent
import javax.inject.Inject

class UnitCardConfigurationController(
    private val entryPoint: UnitCardEntryPoint? = null
) : BaseController() {

    private lateinit var navController: NavHostController

    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent

    val adComponent: AppComponent by lazy {
        mainActivity.appComponent
    }

    /**
     * Resolved on first use, which is inside onCreateView. It throws when the controller's
     * activity is missing or is not a MainActivity.
     */
    private val mainActivity: MainActivity by lazy {
        activity as? MainActivity ?: throw IllegalStateException("Controller is not attached to activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Injection must happen before trackCardSettings, because analyticsPostEvent is lateinit
        // and would otherwise throw on access.
        adComponent.injectAlertView(this)
        entryPoint?.let {
            trackCardSettings(it.value)
        }
        return ComposeView(mainActivity).apply {
            // The composition is released when the hosting view tree's lifecycle is destroyed, not
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colors.background)
                ) {
                    BravaroTheme {
                        // handleBack reads this field, so it depends on this assignment having
                        // already run during composition.
                        navController = rememberNavController()
                        // The exit callback posts ConfigurationEvent to the activity's state
                        // holder before popping this controller.
                        UnitCardConfigurationNavigationGraph(
                            navController = navController,
                            onNavigateBack = {
                                openConfigurationSection()
                                hideKeyboard(activity)
                                router.popCurrentController()
                            }
                        )
                    }
                }
            }
        }
    }

    // Steps back inside the inner navigation unless the section list is already showing.
    override fun handleBack(): Boolean {
        // Returning false reports the press as unhandled so the outer router processes it. From
        // any other route, one inner screen is popped and the press is consumed.
        return if (navController.currentDestination?.route == "screen_configuration_section_list") {
            false
        } else {
            navController.popBackStack()
            true
        }
    }

    private fun openConfigurationSection() {
        mainActivity.stateHolder.post(ConfigurationEvent)
    }

    private fun trackCardSettings(typeValue: String) {
        analyticsPostEvent.postEvent(
            AnalyticsEvent(
                "card_settings",
                "card_settings_param",
                typeValue
            )
        )
    }

    object ConfigurationEvent : ControllerEvent
}
