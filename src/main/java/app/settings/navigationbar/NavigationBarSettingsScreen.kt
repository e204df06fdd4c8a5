/*
 * Renders the navigation bar settings screen as a stateless composable. It reads the menu list
 * from the passed UI state and reports every user action to handleUiEvent as an event. Loading is
 * requested once on entry, and each drag in the reorderable list is sent as a from/to index pair.
 * Saving is requested from the app bar arrow just before the back stack is popped.
 */
package app.settings.navigationbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import app.reorder.ReorderableLazyColumn
import app.theme.AppThemeAccessor
import app.theme.Dimens
import app.ui.appbar.AppBar
import app.ui.divider.AppDivider
import app.ui.text.AppTextHeadline
import com.gpstrackingstore.trackhawkgps.R
import spacers.AppSpacerVertical

@Composable
fun NavigationBarSettingsScreen(
    navController: NavHostController,
    uiState: NavigationBarSettingsUiState,
    handleUiEvent: (NavigationBarSettingsUiEvent) -> Unit,
) {
    val scaffoldState = rememberScaffoldState()

    // Keyed on Unit, so LoadItems is sent once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        handleUiEvent.invoke(NavigationBarSettingsUiEvent.LoadItems)
    }
    // The navigation click sends SaveItems before popBackStack, so the view model still holds the
    // edited order when it saves.
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = AppThemeAccessor.colors.background,
        topBar = {
            AppBar(
                title = stringResource(id = R.string.navigation_menu_header_title),
                icon = Icons.Filled.ArrowBack,
                onNavigationClick = {
                    handleUiEvent.invoke(NavigationBarSettingsUiEvent.SaveItems)
                    navController.popBackStack()
                }
            )
        }
    ) { paddings ->
        Column(modifier = Modifier.padding(paddings)) {
            AppSpacerVertical(height = Dimens.mediumSpacing)
            AppTextHeadline(text = stringResource(id = R.string.navigation_menu_tabbar_section_title))

            // The indices passed to onMove are positions in navigationMenuItems, which includes
            // the separator entry, so moving an item past the separator changes its visibility.
            ReorderableLazyColumn(
                items = uiState.navigationMenuItems,
                onMove = { from, to -> handleUiEvent.invoke(NavigationBarSettingsUiEvent.ReorderNavigationMenuItem(from, to)) },
                divider = NavigationBarSettingsComposables.lambda1,
            )

            // This list is recomputed from uiState on each recomposition and holds the items whose
            // isVisible flag is false.
            val hiddenItems = uiState.navigationMenuItems.filter { !it.isVisible }

            AnimatedVisibility(visible = hiddenItems.isEmpty()) {
                AppDivider()
            }
            AppTextHeadline(
                text = stringResource(id = R.string.navigation_menu_hidden_section_info)
            )
        }
    }
}
