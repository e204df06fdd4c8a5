/*
 * Builds the unit editor's icon picker. UnitIconScreen asks for the icon list once, then lays the
 * icons out in an adaptive grid under an app bar. The selected grid index and the selected icon
 * model live in remembered state, and both are handed to the grid content. UnitIcon draws one icon
 * loaded from its address. ColorPicker shows one round swatch for each colour variant the icon
 * has, and a tap on a swatch passes that variant's icon name upward.
 */
package app.units.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.theme.AppThemeAccessor
import app.theme.Dimens
import app.ui.appbar.AppBar
import app.unitedit.UnitEditEvent
import app.unitedit.UnitEditUiState
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.UnitIconModel
import image.GlideImageView

/** The icon list of the unit editor: the account's unit icons, the selected one with its colours. */
@Composable
fun UnitIconScreen(
    viewState: UnitEditUiState,
    eventHandler: (UnitEditEvent) -> Unit,
    onBackPressed: () -> Unit
) {
    // Keyed on Unit, the effect runs once when the screen enters composition and not on each
    // recomposition, so the icons are requested once per visit.
    LaunchedEffect(Unit) {
        eventHandler(UnitEditEvent.LoadUnitIcons)
    }
    // -1 means nothing is selected yet, since it lies outside the indices of any list.
    val selectedIndex = remember { mutableStateOf(-1) }
    // A blank placeholder model stands until an icon is picked; like selectedIndex, it survives
    // recomposition but is lost when the screen leaves composition.
    val currentIcon = remember { mutableStateOf(UnitIconModel(defaultIcon = "")) }

    // The paddingValues from the Scaffold keep the grid clear of the app bar; Adaptive fits as
    // many columns as the width allows, each at least iconButtonSize wide.
    Scaffold(
        backgroundColor = AppThemeAccessor.colors.background,
        topBar = {
            AppBar(
                title = stringResource(R.string.unit_icon),
                onNavigationClick = onBackPressed
            )
        }
    ) { paddingValues ->
        LazyVerticalGrid(
            columns = GridCells.Adaptive(Dimens.iconButtonSize),
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.spacedBy(Dimens.gapSmall),
            horizontalArrangement = Arrangement.spacedBy(Dimens.gapSmall),
            content = IconGridContent(viewState, eventHandler, selectedIndex, currentIcon)
        )
    }
}

/** One icon of the library, loaded from the account's server. */
@Composable
fun UnitIcon(icon: UnitIconModel, host: String, sid: String) {
    // The address joins host, the icon's default name and the session id as unitIconUrl builds it,
    // for example host plus name plus "?sid=" plus sid.
    GlideImageView(iconUrl = unitIconUrl(host, sid, icon.defaultIcon), size = 32)
}

/** The colours the selected icon comes in; a tap hands the icon of that colour to [onColorSelected]. */
@Composable
fun ColorPicker(icon: UnitIconModel, onColorSelected: (String) -> Unit) {
    // An icon without a colour option gets no swatch row at all.
    if (!icon.hasColorOption()) return
    // Each pair joins a variant's icon name to the swatch colour drawn for it, and the list order
    // is the left-to-right order of the swatches.
    val colors = listOf(
        icon.redIcon to colorResource(R.color.color_selector_red),
        icon.purpleIcon to colorResource(R.color.color_selector_purple),
        icon.blueIcon to colorResource(R.color.color_selector_blue),
        icon.greenIcon to colorResource(R.color.color_selector_green),
        icon.yellowIcon to Color.Yellow,
        icon.grayIcon to Color.Gray,
    )
    Row(horizontalArrangement = Arrangement.spacedBy(Dimens.extraSmallSpacing)) {
        // A variant whose name is null or empty gets no swatch, so an icon with only red and blue
        // variants shows two circles.
        colors.forEach { (name, color) ->
            if (!name.isNullOrEmpty()) {
                // A tap passes the variant's icon name, not the colour, to onColorSelected.
                Box(
                    modifier = Modifier
                        .size(Dimens.iconMedium)
                        .background(color, CircleShape)
                        .clickable { onColorSelected(name) }
                )
            }
        }
    }
}
