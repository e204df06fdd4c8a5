/*
 * Hosts the user-message screens inside a controller-based screen by returning a Compose view from
 * onCreateView. The view draws a full-size background box, applies AppTheme and shows
 * UserMessageNavigationGraph, whose back callback hides the keyboard and pops this controller from
 * the router.
 */
package app.messages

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
import app.settings.usermessage.UserMessageNavigationGraph
import com.jalberix.bravaro.presentation.MainActivity
import app.controller.BaseController
import app.theme.AppTheme
import app.format.hideKeyboard
import androidx.navigation.compose.rememberNavController

class UserMessageController : BaseController() {

    /**
     * Resolved on first access only, so it must not be read before the controller is attached; it
     * throws IllegalStateException if activity is null or is not a MainActivity.
     */
    private val mainActivityLazy = lazy { activity as? MainActivity
        ?: error("Controller is not attached to activity") }
    private val mainActivity: MainActivity by mainActivityLazy

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not
        // merely when the view is detached.
        val composeView = ComposeView(mainActivity).apply { setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed) }
        composeView.setContent {
            // MaterialTheme.colors is read here, outside AppTheme, so the background comes from
            // whatever theme encloses this composition rather than from AppTheme.
            Box(modifier = Modifier.fillMaxSize().background(color = MaterialTheme.colors.background)) {
                AppTheme {
                    // The graph gets its own remembered NavController, and leaving it hides the
                    // keyboard before popping the whole controller.
                    UserMessageNavigationGraph(
                        navController = rememberNavController(),
                        onNavigateBack = {
                            activity?.hideKeyboard()
                            router.popCurrentController()
                        }
                    )
                }
            }
        }
        return composeView
    }
}
