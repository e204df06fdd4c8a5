/*
 * Hosts the info sections screen as Compose content inside a Conductor controller. When the view
 * is created, the activity's app component first injects the view model, then a ComposeView wraps
 * InfoSectionsScreen in AppTheme.
 */
package app.settings.infosection

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.di.AppComponent
import app.format.hideKeyboard
import app.theme.AppTheme
import com.jalberix.bravaro.presentation.MainActivity
import com.bluelinelabs.conductor.Controller
import javax.inject.Inject

class InfoSectionController : Controller() {

    /**
     * Set by injectMenuView in onCreateView, so reading it before then throws.
     */
    @Inject
    lateinit var infoSectionsViewModel: InfoSectionsViewModel

    companion object

    /**
     * Throws ClassCastException unless the activity is a MainActivity.
     */
    val component: AppComponent by lazy {
        (context as MainActivity).appComponent
    }

    /**
     * Resolved once on first use and cached; throws IllegalStateException if no activity is
     * attached at that moment.
     */
    private val context: Activity by lazy {
        checkNotNull(activity) { "Controller is not attached to activity" }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        bundle: Bundle?
    ): View {
        // Must run before setContent so infoSectionsViewModel is set.
        component.injectMenuView(this)
        val activity: Activity = context
        val composeView = ComposeView(activity).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool,
            )

            setContent {
                AppTheme {
                    // The back action hides the keyboard, then pops this controller from the
                    // router.
                    InfoSectionsScreen(
                        navigateBack = {
                            hideKeyboard(this.context as MainActivity)
                            router.popCurrentController()
                        },
                        viewModel = infoSectionsViewModel
                    )
                }
            }
        }

        return composeView
    }
}
