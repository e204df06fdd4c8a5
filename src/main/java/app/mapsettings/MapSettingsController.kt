package app.mapsettings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.f4_2
import com.jalberix.bravaro.presentation.MainActivity
import format.hideKeyboard
import h4.d_2
import theme.WialonTheme

class MapSettingsController(
    private val embedded: Boolean = false
) : d_2() {

    lateinit var mapSettingsViewModel: MapSettingsViewModel
    val mainComponent by lazy { (context as MainActivity).getAppComponent() }
    private val context: Activity by lazy {
        U3() ?: throw IllegalStateException("Controller is not attached to activity")
    }

    @Suppress("UNUSED")
    constructor(args: Bundle) : this()

    override fun G4(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        mainComponent.inject(this)
        return ComposeView(
            context
        ).apply {
            setViewCompositionStrategy(f4_2.c_2.b)
            setContent {
                WialonTheme {
                    MapSettingsScreen(
                        viewModel = mapSettingsViewModel,
                        embedded = embedded,
                        onBack = {
                            hideKeyboard(
                                this.context as MainActivity
                            )
                            k4().N()
                        }
                    )
                }
            }
        }
    }

    companion object
}
