package app.mapsettings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import p3.NavBackStackEntry
import p3.t_2

internal class LayerNavContent(
    private val viewModel: MapSettingsViewModel,
    private val enabled: Boolean,
    private val navController: t_2,
) : Lambda<Unit>(3), (NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(entry: NavBackStackEntry, composer: Composer, flags: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                1641499309,
                flags,
                -1,
                "com.jalberix.bravaro.presentation.settings.screen.mapSettings.MapSettingsScreen.<anonymous>.<anonymous>.<anonymous> (MapSettingsScreen.kt:61)",
            )
        }
        val layerId = viewModel.getIconResId(entry.arguments?.getString("layerId")?.toInt())
        MapLayersScreen(
            selectedLayerId = layerId,
            viewModel = viewModel,
            onBackClick = { navController.S() },
            enabled = enabled,
            composer = composer,
            intMask = 0,
            changedMask = 0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
