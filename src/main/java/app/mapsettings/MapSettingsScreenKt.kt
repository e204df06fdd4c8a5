/*
 * Builds the map settings screen in Compose. A two-route NavHost switches between the settings
 * list and a layer picker, and both routes share one MapSettingsViewModel. The list collects the
 * view model's settings and a unit count flag as State. It shows a layer selector and a column of
 * switches whose callbacks are keyed on the view model and the list mode, and it hides the
 * switches until settings arrive. System back and the app bar both call navigateBack, and a
 * lifecycle observer calls the view model's reset whenever the host stops.
 */
package app.mapsettings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.ui.appbar.AppBar
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.Settings
import app.map.TileUrlProvider
import app.compose.button.AppSelectionButton
import component.AppSwitch
import app.theme.AppThemeAccessor

@Composable
fun AllMapSettingsScreen(
    navigateBack: () -> Unit,
    viewModel: MapSettingsViewModel,
    onMapLayerClick: (Int) -> Unit,
    isViewListOfLayers: Boolean = false,
) {
    viewModel.loadInitialData()
    // collectAsState turns the view model's flows into Compose State, so each emission recomposes
    // the screen. The settings value is nullable and gets checked before any switch is drawn.
    val settingsState = viewModel.observeSettings().collectAsState()
    val velraTorState = viewModel.observeUnitCountFlag().collectAsState()
    // Keying remember on navigateBack rebuilds the wrapper only when a different lambda is passed.
    // BackHandler then sends the system back gesture to the same callback the app bar uses.
    val navigateAction = remember(navigateBack) { NavigateBackAction(navigateBack) }
    BackHandler(onBack = navigateAction)
    // Remembered per view model so the handler object stays stable across recompositions. Only
    // ON_STOP does anything, and every other event falls through to Unit.
    val onLifecycleEvent: (LifecycleOwner, Lifecycle.Event) -> Unit = remember(viewModel) {
        { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> viewModel.resetSettings()
                else -> Unit
            }
        }
    }
    // OnLifecycleEvent registers this handler on the current lifecycle owner, so leaving the
    // screen in the background triggers resetSettings.
    OnLifecycleEvent(onLifecycleEvent)
    val backgroundColor = AppThemeAccessor.colors.background
    Scaffold(
        topBar = {
            val componentTitle = stringResource(R.string.map_settings)
            val navigateAction2 = remember(navigateBack) { NavigateBackAction(navigateBack) }
            AppBar(
                title = componentTitle,
                onNavigationClick = navigateAction2
            )
        },
        backgroundColor = backgroundColor,
    ) { padding ->
        // The layer id resolved from the current settings drives the layer row and the traffic switch
        val selectedLayerRes = viewModel.getIconResId(readSettings(settingsState)?.currentMapLayer)
        // Scaffold padding keeps the column clear of the top bar.
        Column(modifier = Modifier.padding(padding)) {
            val layerButtonSubtitle = stringResource(R.string.map_layer)
            val resources = LocalContext.current.resources
            // The subtitle shows the human-readable name of the selected layer, looked up from the
            // resolved id with the current resources.
            val currentMapLayer = TileUrlProvider.getLayerName(selectedLayerRes, resources)
            // Keyed on the selected layer as well as the callback, so a click always passes the
            // layer currently shown. On the main route this becomes a navigation to "layers/<id>".
            val layerClickAction = remember(onMapLayerClick, selectedLayerRes) {
                InvokeWithIndex(onMapLayerClick, selectedLayerRes)
            }
            AppSelectionButton(
                text = layerButtonSubtitle,
                subtitle = currentMapLayer,
                onClick = layerClickAction
            )
            // Until settings are non-null, only the layer button is drawn and none of the switches
            // appear.
            readSettings(settingsState)?.let { settings ->
                if (viewModel.isGoogleMapProvider(selectedLayerRes)) {
                    val trafficTitle = stringResource(R.string.map_traffic)
                    val useGoogleTraffic = settings.isUseGoogleTraffic
                    // Each switch callback is remembered per view model and list mode pair, so a
                    // change in isViewListOfLayers gives a new callback.
                    val onTrafficChange = remember(viewModel, isViewListOfLayers) {
                        FlagCallbackB(viewModel, isViewListOfLayers)
                    }
                    AppSwitch(
                        text = trafficTitle,
                        checked = useGoogleTraffic,
                        onCheckedChange = onTrafficChange
                    )
                }
                val unitsIconsTitle = stringResource(R.string.units_icons)
                val useIcon = settings.isUseIcon
                val onUnitsIconsChange = remember(viewModel, isViewListOfLayers) {
                    FlagCallbackC(viewModel, isViewListOfLayers)
                }
                AppSwitch(
                    text = unitsIconsTitle,
                    checked = useIcon,
                    onCheckedChange = onUnitsIconsChange
                )
                val unitsNamesTitle = stringResource(R.string.units_names)
                val useUnitName = settings.isUseUnitName
                val onUnitsNamesChange = remember(viewModel, isViewListOfLayers) {
                    FlagCallbackD(viewModel, isViewListOfLayers)
                }
                AppSwitch(
                    text = unitsNamesTitle,
                    checked = useUnitName,
                    onCheckedChange = onUnitsNamesChange
                )
                val driverNamesTitle = stringResource(R.string.setting_driver_names)
                val useDriverName = settings.isUseDriverName
                val onDriverNamesChange = remember(viewModel, isViewListOfLayers) {
                    FlagCallbackE(viewModel, isViewListOfLayers)
                }
                AppSwitch(
                    text = driverNamesTitle,
                    checked = useDriverName,
                    onCheckedChange = onDriverNamesChange
                )
                val groupUnitsTitle = stringResource(R.string.group_units)
                val clustering = settings.isClustering
                val onGroupUnitsChange = remember(viewModel, isViewListOfLayers) {
                    FlagCallbackF(viewModel, isViewListOfLayers)
                }
                AppSwitch(
                    text = groupUnitsTitle,
                    checked = clustering,
                    onCheckedChange = onGroupUnitsChange
                )
                val velraTorTitle = stringResource(R.string.unit_trace)
                // The switch shows checked only when both the stored setting and the unit count
                // flag are true. For example, if isUseVelraTor is true but the flag is false, the
                // switch renders unchecked and disabled.
                val isVelraTorChecked = settings.isUseVelraTor && readFlag(velraTorState)
                // The enabled state follows the unit count flag alone, whatever the stored setting
                // is.
                val isVelraTorEnabled = readFlag(velraTorState)
                val onVelraTorChange = remember(viewModel, isViewListOfLayers) {
                    FlagCallbackG(viewModel, isViewListOfLayers)
                }
                AppSwitch(
                    text = velraTorTitle,
                    checked = isVelraTorChecked,
                    onCheckedChange = onVelraTorChange,
                    enabled = isVelraTorEnabled
                )
                val geofencesTitle = stringResource(R.string.geofences)
                val showGeofences = settings.isShowGeofences
                val onGeofencesChange = remember(viewModel, isViewListOfLayers) {
                    FlagCallbackH(viewModel, isViewListOfLayers)
                }
                AppSwitch(
                    text = geofencesTitle,
                    checked = showGeofences,
                    onCheckedChange = onGeofencesChange
                )
                val zoomButtonsTitle = stringResource(R.string.zoom_buttons)
                val showZoomButton = settings.isShowZoomButton
                val onZoomButtonsChange = remember(viewModel, isViewListOfLayers) {
                    FlagCallbackI(viewModel, isViewListOfLayers)
                }
                AppSwitch(
                    text = zoomButtonsTitle,
                    checked = showZoomButton,
                    onCheckedChange = onZoomButtonsChange
                )
            }
        }
    }
}

/**
 * Reading State.value here during composition still registers the read, so changes to settings
 * recompose the caller.
 */
private fun readSettings(state: State<Settings?>): Settings? {
    return state.value
}

/**
 * Same pattern as readSettings, applied to the boolean unit count flag.
 */
private fun readFlag(flag: State<Boolean>): Boolean {
    return flag.value
}

@Composable
fun MapSettingsScreen(
    navigateBack: () -> Unit,
    viewModel: MapSettingsViewModel,
    isViewListOfLayers: Boolean = false,
) {
    // The full-size Box paints the theme background behind whichever route is showing.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
    ) {
        val navController = rememberNavController()
        // The "main" route is the settings list. Its layer button pushes "layers/{layerId}" with
        // the integer id of the current layer.
        NavHost(navController = navController, startDestination = "main") {
            composable(
                "main",
                content = { AllMapSettingsScreen(navigateBack, viewModel, { layerId -> navController.navigate("layers/$layerId") }, isViewListOfLayers) }
            )
            composable(
                "layers/{layerId}",
                content = { entry -> MapLayersScreen(viewModel.getIconResId(entry.arguments?.getString("layerId")?.toInt()), viewModel, { navController.popBackStack() }, isViewListOfLayers) }
            )
        }
    }
}

@Composable
fun OnLifecycleEvent(
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
) {
    // rememberUpdatedState lets the observer always call the latest handler without re-registering
    // when a new lambda is passed.
    val eventHandler = rememberUpdatedState(onEvent)
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    // The effect is keyed on the lifecycle owner, so a new owner disposes the old registration and
    // subscribes again.
    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = LifecycleEventObserver { owner, event ->
            eventHandler.value(owner, event)
        }
        lifecycle.addObserver(observer)
        // The last expression is the effect's disposal result. It is built from the same lifecycle
        // and observer that were just added.
        LifecycleDisposable(lifecycle, observer)
    }
}
