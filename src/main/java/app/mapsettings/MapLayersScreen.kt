package app.mapsettings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.compose.button.AppRadioButtonGroup
import app.map.TileUrlProvider
import app.theme.AppThemeAccessor
import app.ui.appbar.AppBar
import com.gpstrackingstore.trackhawkgps.R

/**
 * The map layers the user may choose from, [selectedLayerId] marked; choosing one saves it as the map layer
 * ([enabled]: the choice is also reported to analytics, as the settings switches do) and goes back.
 */
@Composable
fun MapLayersScreen(
    selectedLayerId: Int,
    viewModel: MapSettingsViewModel,
    onBackClick: () -> Unit,
    enabled: Boolean,
) {
    BackHandler(onBack = onBackClick)
    val resources = LocalContext.current.resources
    val layerIds = remember(viewModel) { viewModel.getIconResIds() }
    val layerNames = layerIds.map { TileUrlProvider.getLayerName(it, resources) }
    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(R.string.map_layer),
                onNavigationClick = onBackClick
            )
        },
        backgroundColor = AppThemeAccessor.colors.background,
    ) { padding ->
        AppRadioButtonGroup(
            title = stringResource(R.string.map_layer),
            options = layerNames,
            selectedIndex = layerIds.indexOf(selectedLayerId).coerceAtLeast(0),
            modifier = Modifier.padding(padding),
        ) { index ->
            viewModel.setUnitFilter(layerIds[index], enabled)
            onBackClick()
        }
    }
}
