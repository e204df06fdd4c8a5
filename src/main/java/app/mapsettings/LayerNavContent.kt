/*
 * Renders the map-layers navigation destination. It reads the layerId argument from the back-stack
 * entry and resolves it through the view model. It then shows MapLayersScreen, whose back action
 * pops the navigation stack. Trace events wrap the composition only while tracing is active, and
 * each start is matched by an end.
 */
package app.mapsettings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class LayerNavContent(
    private val viewModel: MapSettingsViewModel,
    private val enabled: Boolean,
    private val navController: NavHostController,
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
        // If the arguments bundle or the key is missing, null is passed on to getIconResId. A
        // non-numeric string makes toInt throw NumberFormatException.
        val layerId = viewModel.getIconResId(entry.arguments?.getString("layerId")?.toInt())
        MapLayersScreen(
            selectedLayerId = layerId,
            viewModel = viewModel,
            onBackClick = { navController.popBackStack() },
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
