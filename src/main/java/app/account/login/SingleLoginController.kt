/*
 * Hosts the single-login screen as a Conductor controller that shows Compose content inside a
 * classic view. The host must be MainActivity, because the app component, and through it the view
 * model, comes from there. onCreateView injects the view model first, then builds a ComposeView
 * whose content forwards every SingleLoginUiEvent to the view model's handleUiEvent.
 */
package app.account.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.di.AppComponent
import app.theme.BravaroTheme
import com.jalberix.bravaro.presentation.MainActivity
import com.bluelinelabs.conductor.Controller
import javax.inject.Inject

class SingleLoginController : Controller() {

    /**
     * Resolved on first use through mainActivity, so the first read must happen while the
     * controller is attached to a MainActivity.
     */
    val component: AppComponent by lazy {
        mainActivity.appComponent
    }

    /**
     * Calls error(), which throws IllegalStateException, when activity is null or not a
     * MainActivity. Because the value is lazy, the check runs only on first access and the result
     * is cached afterwards.
     */
    private val mainActivity: MainActivity by lazy { 
        when (val activity = activity) {
            is MainActivity -> activity
            else -> error("Controller is not attached to activity")
        }
    }

    /**
     * Filled by component.injectDialogView(this). Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var singleLoginViewModel: AddAccountViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Must come before the content below reads singleLoginViewModel.
        component.injectDialogView(this)
        return ComposeView(mainActivity).apply {
            // The composition is disposed when the view leaves the window or is released from a
            // pool, so state held by remember inside SingleLoginScreen is lost at that point.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                // The Box background reads MaterialTheme from outside BravaroTheme, so it uses
                // whatever colour scheme is in effect around this view, not the one BravaroTheme
                // provides to the screen.
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)) {
                    BravaroTheme {

                        SingleLoginScreen(singleLoginViewModel::handleUiEvent)
                    }
                }
            }
        }
    }
}
