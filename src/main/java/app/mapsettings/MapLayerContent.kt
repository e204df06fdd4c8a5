/*
 * Renders the root map-settings navigation destination. It shows AllMapSettingsScreen with a
 * remembered back callback that runs the given action. Choosing a layer navigates to a route built
 * from the layer id. Trace events wrap the body only while tracing is active.
 */
package app.mapsettings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class MapLayerContent(
    private val action: () -> Unit,
    private val viewModel: MapSettingsViewModel,
    private val enabled: Boolean,
    private val navController: NavHostController,
) : Lambda<Unit>(3), (NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(entry: NavBackStackEntry, composer: Composer, flags: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                320988868,
                flags,
                -1,
                "com.jalberix.bravaro.presentation.settings.screen.mapSettings.MapSettingsScreen.<anonymous>.<anonymous>.<anonymous> (MapSettingsScreen.kt:49)",
            )
        }
        // The back callback is cached and only recreated when the action changes.
        composer.startReplaceableGroup(793959169)
        val actionChanged = composer.changed(action)
        var onBack = composer.rememberedValue()
        // Composer.Empty means nothing is stored yet, as on first composition. A changed action
        // replaces the stored lambda, so the screen does not keep calling an outdated action.
        if (actionChanged || onBack == Composer.Empty) {
            onBack = { action() }
            composer.updateRememberedValue(onBack)
        }
        @Suppress("UNCHECKED_CAST")
        val onBackClick = onBack as () -> Unit
        // This closes the group opened by startReplaceableGroup before AllMapSettingsScreen
        // composes. Unbalanced groups corrupt the composer's slot table.
        composer.endReplaceableGroup()
        AllMapSettingsScreen(
            onBackClick = onBackClick,
            viewModel = viewModel,
            onLayerClick = { layerId -> navController.navigate("layers/$layerId") },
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
