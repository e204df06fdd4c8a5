package app.mapsettings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.jalberix.bravaro.presentation.MainActivity
import app.format.hideKeyboard
import com.bluelinelabs.conductor.Controller
import app.theme.BravaroTheme

class MapSettingsController(
    private val embedded: Boolean = false
) : Controller() {

    lateinit var mapSettingsViewModel: MapSettingsViewModel
    val mainComponent by lazy { (context as MainActivity).appComponent }
    /**
     * Resolved on first use and then kept. Using it before the controller is attached throws.
     */
    private val context: Activity by lazy {
        activity ?: throw IllegalStateException("Controller is not attached to activity")
    }

    /**
     * Conductor rebuilds a controller through this constructor when it restores one. The Bundle is
     * ignored, so a restored screen always has embedded = false.
     */
    @Suppress("UNUSED")
    constructor(args: Bundle) : this()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Must run before the content below reads the lateinit mapSettingsViewModel, which throws
        // if read before injection.
        mainComponent.inject(this)
        return ComposeView(
            context
        ).apply {
            // Disposes the composition when the view leaves the window, so it does not outlive
            // this view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                BravaroTheme {
                    MapSettingsScreen(
                        viewModel = mapSettingsViewModel,
                        isViewListOfLayers = embedded,
                        navigateBack = {
                            hideKeyboard(
                                this.context as MainActivity
                            )
                            router.popCurrentController()
                        }
                    )
                }
            }
        }
    }

    /**
     * The screen closes: the settings changed on it go to the server. Its Compose content sends them on ON_STOP of the
     * lifecycle it hears, which is the activity's (a controller has none of its own), so that closing the screen alone
     * would never send them.
     */
    override fun onDestroyView(view: View) {
        mapSettingsViewModel.resetSettings()
        super.onDestroyView(view)
    }

    companion object
}
