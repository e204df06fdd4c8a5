/*
 * Builds the navigation host of one notification flow. The template's control type picks the start
 * form and its view model. The form destinations open the unit, geofence or parameter pickers by
 * route. Each picker's result is read from the form's own back stack entry under a fixed key and
 * removed, so it reaches the form's view model only once. All view models are created from the
 * activity's app component through a factory. The pickers' view models are reset, and the form
 * initialised from the template, whenever the template changes.
 */
package notifications.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import alarm.notification.AlarmNotificationScreen
import app.geofence.view.NotificationTemplate2
import app.geofence2.GeoFenceControlParameters.GeoFence
import app.geofence2.GeoFenceNotificationScreen
import app.model.ItemModel
import app.notification.paraminmessage.ParamInMessageNotificationScreen
import app.notification.type.BaseNotificationTypeViewModel
import app.notification.type.Outcome
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.MainActivity
import speedlimit.SpeedNotificationScreen

/**
 * Route names of the NavHost below; each is registered once with composable and used as a navigate
 * target.
 */
private const val SCREEN_ALARM = "screen_notification_alarm"
private const val SCREEN_SPEED = "screen_notification_speed"
private const val SCREEN_GEO_FENCES = "screen_notification_geo_fences"
private const val SCREEN_PARAM_IN_MESSAGE = "screen_notification_param_in_message"
private const val SCREEN_UNIT_SELECTION = "screen_unit_selection"
private const val SCREEN_GEO_FENCE_SELECTION = "screen_geo_fence_selection"
private const val SCREEN_PARAM_SELECTION = "screen_param_in_message_selection"

/**
 * The screens of creating ([isNew]: channelEnabled) or editing one notification: the form of the
 * template's type (alarm, speed, geofences, parameter in a message) and the pickers it opens for
 * units, geofences and the parameter, which hand their selection back to the form.
 *
 * @param onClosed the form was left without saving
 * @param onCancel a picker is being left (the keyboard goes)
 * @param onSaved the notification was saved, with the outcome
 */
@Composable
fun notificationFlowNavigationGraph(
    channelEnabled: Boolean,
    template: NotificationTemplate2,
    onClosed: () -> Unit,
    onCancel: () -> Unit,
    onSaved: (Outcome) -> Unit,
) {
    // The composition must be hosted by MainActivity; any other context makes this cast throw.
    val component = (LocalContext.current as MainActivity).appComponent
    val navController = rememberNavController()

    // Each view model comes from componentViewModel, so the component's provider runs only when no
    // instance is stored yet for the composition's view model owner.
    val alarmViewModel = componentViewModel { component.provideConfigPresenter() }
    val speedViewModel = componentViewModel { component.provideSpeedNotificationViewModel() }
    val geoFenceViewModel = componentViewModel { component.provideLocationPresenter() }
    val paramViewModel = componentViewModel { component.provideRoleRepository() }
    val unitsViewModel = componentViewModel { component.provideRoutePresenter() }
    val unitGroupsViewModel = componentViewModel { component.provideVehiclePresenter() }
    val geoFenceSelectionViewModel = componentViewModel { component.provideParkingPresenter() }
    val parametersViewModel = componentViewModel { component.provideMessagesPresenter() }

    // SPEED and SPEED_GIS share the speed form. Any type not listed throws, so the flow cannot be
    // opened for it.
    val (startDestination, formViewModel) = when (template.controlType) {
        NotificationType.SOS -> SCREEN_ALARM to alarmViewModel
        NotificationType.SPEED, NotificationType.SPEED_GIS -> SCREEN_SPEED to speedViewModel
        NotificationType.GEOFENCES -> SCREEN_GEO_FENCES to geoFenceViewModel
        NotificationType.PARAMETER_IN_MESSAGE -> SCREEN_PARAM_IN_MESSAGE to paramViewModel
        else -> throw IllegalArgumentException("No notification form for ${template.controlType}")
    }

    // The form starts from the template once, not again when a picker returns to it
    LaunchedEffect(template) {
        // the pickers outlive the flow: a new flow starts them from its own template
        unitsViewModel.reset()
        // The form is initialised after the pickers are cleared. A change of template re-runs all
        // three calls, but recomposition with the same template does not.
        unitGroupsViewModel.reset()
        // Gives the chosen form the channel flag and the template it starts from.
        formViewModel.initUiState(channelEnabled, template)
    }

    // Only the start destination is composed at first; the pickers are reached through
    // navController.navigate from the forms.
    NavHost(navController = navController, startDestination = startDestination) {
        composable(SCREEN_ALARM) {
            // Runs on every composition of the form. remove returns null once a result has been
            // taken, so selected units are passed on only the first time after the picker returns.
            takeSelectedUnits(navController, alarmViewModel)
            AlarmNotificationScreen(
                viewModel = alarmViewModel,
                onSelectUnits = { navController.navigate(SCREEN_UNIT_SELECTION) },
                onNavigateBack = onClosed,
                onNotificationProcessingStatus = onSaved
            )
        }
        composable(SCREEN_SPEED) {
            takeSelectedUnits(navController, speedViewModel)
            SpeedNotificationScreen(
                viewModel = speedViewModel,
                onSelectUnits = { navController.navigate(SCREEN_UNIT_SELECTION) },
                onNavigateBack = onClosed,
                onNotificationProcessingStatus = onSaved
            )
        }
        composable(SCREEN_GEO_FENCES) {
            takeSelectedUnits(navController, geoFenceViewModel)
            // Same one-shot read as for units, for the geofence list stored under its own key on
            // this form's entry.
            navController.currentBackStackEntry?.savedStateHandle
                ?.remove<List<GeoFence>>("arg_selected_geo_fences")
                ?.let { geoFenceViewModel.onGeoFencesSelected(it) }
            GeoFenceNotificationScreen(
                viewModel = geoFenceViewModel,
                onSelectUnits = { navController.navigate(SCREEN_UNIT_SELECTION) },
                onSelectGeoFences = { navController.navigate(SCREEN_GEO_FENCE_SELECTION) },
                onNavigateBack = onClosed,
                onNotificationProcessingStatus = onSaved
            )
        }
        composable(SCREEN_PARAM_IN_MESSAGE) {
            takeSelectedUnits(navController, paramViewModel)
            // The picked parameter arrives as a String and is removed once read, like the other
            // picker results.
            navController.currentBackStackEntry?.savedStateHandle
                ?.remove<String>("arg_selected_param_in_message")
                ?.let { paramViewModel.updateSelectedParameter(it) }
            ParamInMessageNotificationScreen(
                viewModel = paramViewModel,
                onSelectUnits = { navController.navigate(SCREEN_UNIT_SELECTION) },
                onSelectParameters = { navController.navigate(SCREEN_PARAM_SELECTION) },
                onNavigateBack = onClosed,
                onNotificationProcessingStatus = onSaved
            )
        }
        // The picker content is built from the flow's view models and the template on each
        // composition of this route, then invoked with its back stack entry.
        composable(SCREEN_UNIT_SELECTION) { entry ->
            UnitSelectionGraphContent(unitsViewModel, template, unitGroupsViewModel, navController).invoke(entry)
        }
        composable(SCREEN_GEO_FENCE_SELECTION) { entry ->
            GeoFenceSelectionGraphContent(geoFenceSelectionViewModel, template, onCancel, navController).invoke(entry)
        }
        composable(SCREEN_PARAM_SELECTION) { entry ->
            ParamSelectionGraphContent(parametersViewModel, template, onCancel, navController).invoke(entry)
        }
    }
}

// The units the unit picker handed back to the form, if it did
private fun takeSelectedUnits(navController: NavHostController, viewModel: BaseNotificationTypeViewModel) {
    // This is the entry on top, which is the form while the form is composing. A missing key gives
    // null, so onUnitsSelected is called only when units were stored.
    navController.currentBackStackEntry?.savedStateHandle
        ?.remove<List<ItemModel>>("arg_selected_units")
        ?.let { viewModel.onUnitsSelected(it) }
}

// A view model of the flow's screens, made by the app component and kept for the flow's lifetime
@Composable
private inline fun <reified T : ViewModel> componentViewModel(crossinline create: () -> T): T =
    viewModel(factory = object : ViewModelProvider.Factory {
        // The factory ignores modelClass and returns whatever create builds, cast to the requested
        // type.
        @Suppress("UNCHECKED_CAST")
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = create() as VM
    })
