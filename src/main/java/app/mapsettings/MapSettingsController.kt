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
    private val context: Activity by lazy {
        activity ?: throw IllegalStateException("Controller is not attached to activity")
    }

    @Suppress("UNUSED")
    constructor(args: Bundle) : this()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        mainComponent.inject(this)
        return ComposeView(
            context
        ).apply {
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

    companion object
}
