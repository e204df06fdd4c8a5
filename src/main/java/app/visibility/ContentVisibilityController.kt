/*
 * Hosts a Compose UI inside a controller-based navigation stack. An inner Compose NavHost switches
 * between a main visibility screen and a monitoring-mode selection screen. When the view is
 * created, the injection call runs first, then the boolean content type is passed to the view
 * model. Both destinations collect the same view-model state and forward UI events to it. The
 * content type is also written to the controller's args, so the Bundle constructor can restore it
 * when the controller is recreated.
 */
package app.visibility

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.appupdate.ControllerEvent
import app.controller.BaseController
import app.di.AppComponent
import app.format.hideKeyboard
import app.theme.BravaroTheme
import com.jalberix.bravaro.presentation.MainActivity

class ContentVisibilityController : BaseController {
    /**
     * Lateinit and read at the start of onCreateView, so it must already be assigned when the
     * injection call that precedes that read returns.
     */
    lateinit var viewModel: ContentVisibilityViewModel
    /**
     * Reassigned on every recomposition of the Box with the remembered controller; the click
     * lambdas read this field when they fire, not when they are created.
     */
    lateinit var navHostController: NavHostController
    private val mainPresenter: AppComponent by lazy { (context as MainActivity).appComponent }
    /**
     * Lazy, so the activity is resolved on first use; touching it before the controller is
     * attached throws IllegalStateException.
     */
    private val context: Activity by lazy {
        activity ?: throw IllegalStateException("Controller is not attached to activity")
    }
    private var contentType: Boolean = true

    constructor(contentType: Boolean) : super() {
        this.contentType = contentType
        // Stores the flag in args so the Bundle constructor can read it back after recreation.
        args.putBoolean(CONTENT_TYPE_ARG, contentType)
    }

    // Restores the content type saved in the arguments
    constructor(args: Bundle) : super(args) {
        // The cast throws if the key is missing from the bundle, because null cannot be cast to
        // Boolean.
        contentType = args.get(CONTENT_TYPE_ARG) as Boolean
    }

    companion object {
        private const val CONTENT_TYPE_ARG = ".arg_content_type"
        private const val MONITORING_MODE_SCREEN = "monitoring_mode"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?,
    ): View {
        mainPresenter.injectStatusView(this)
        return ComposeView(context).apply {
            // Disposes the composition when the view leaves the window, so each new view from
            // onCreateView builds a fresh one.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            // Runs on every view creation, so a recreated view applies the stored flag again.
            viewModel.setViewState(contentType)
            setContent {
                BravaroTheme {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.background)
                    ) {
                        navHostController = rememberNavController()
                        NavHost(
                            navHostController,
                            startDestination = "main",
                        ) {
                            composable("main") {
                                val state =
                                    viewModel.state.collectAsState().value
                                // Going back from here posts DismissEvent (skipped if the activity
                                // is not a MainActivity), hides the keyboard, then pops the whole
                                // controller; selecting a mode only pushes the inner monitoring
                                // route.
                                ContentVisibilityScreen(
                                    uiState = state,
                                    handleUiEvent = viewModel::handleUiEvent,
                                    navigateBack = {
                                        (this@ContentVisibilityController.context as? MainActivity)?.stateHolder?.post(
                                            DismissEvent
                                        )
                                        hideKeyboard(activity as MainActivity)
                                        router.popCurrentController()
                                    },
                                    onSelectModeClick = {
                                        navHostController.navigate(MONITORING_MODE_SCREEN)
                                    },
                                    onHideKeyBoard = {
                                        hideKeyboard(activity as MainActivity)
                                    }
                                )
                            }

                            composable(MONITORING_MODE_SCREEN) {
                                val state =
                                    viewModel.state.collectAsState().value
                                // Back here pops only the inner nav stack and returns to "main"
                                // without leaving the controller.
                                VisibilityModeScreen(
                                    uiState = state,
                                    handleUiEvent = viewModel::handleUiEvent,
                                    navigateBack = {
                                        navHostController.popBackStack()
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posted to the activity's stateHolder when the user leaves the main screen.
     */
    object DismissEvent : ControllerEvent
}
