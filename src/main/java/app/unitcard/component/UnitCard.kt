/*
 * Lays out a unit card from two sources: the configuration collected from the view model's
 * cardState, which decides what shows where, and the unit in initialState, from which every value
 * is read. The top row holds the icon, title and subtitle, the message age and an optional menu
 * button. A horizontally scrolling row holds indicators, then sensors, and UnitCardBottomRow draws
 * the rest. Fields and indicators without a value are left out, not drawn empty.
 */
package app.unitcard.component

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.model.UnitModel
import app.sensor.AddressDisplayMode
import app.sensor.VehicleParameter
import app.theme.AppThemeAccessor
import app.theme.Dimens
import app.ui.unit.SensorValueFormatter
import app.ui.unit.UnitCardDimens
import app.ui.unit.UnitIcons
import app.unitcard.indicator.SpeedWidget
import app.unitcard2.UnitCardUiState
import app.unitcard2.UnitCardViewModel
import app.units.formatTimeAgo
import image.GlideImageView
import unitcard.formatSensorValue

/**
 * A unit's card in the unit list and on the unit screen, laid out as the user configured the card: the icon,
 * title and subtitle fields, the time of the last message, the chosen indicators and sensors, and the bottom
 * row (address or geofences). [onMenuClick] puts the menu button on the card (the list has one).
 */
@Composable
fun UnitCard(
    unitCardModel: UnitCardViewModel,
    initialState: UnitCardUiState,
    onMenuClick: (() -> Unit)? = null,
) {
    // Collected as state, so a configuration change recomposes the card; the unit is not collected
    // and changes only when a new initialState is passed.
    val configuration by unitCardModel.cardState.collectAsState()
    val unit = initialState.unit
    val context = LocalContext.current

    Column(modifier = Modifier.fillMaxWidth().padding(Dimens.paddingSmall)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            GlideImageView(iconUrl = unit.iconUrl ?: "", size = UnitCardDimens.badgeSize)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = Dimens.paddingSmall)
            ) {
                CardField(unitCardModel, initialState, configuration.title, bold = true)
                CardField(unitCardModel, initialState, configuration.subtitle, bold = false)
            }
            // Empty when the unit has no last message.
            Text(
                text = SensorValueFormatter.timeText(unit, context),
                fontSize = UnitCardDimens.fontSizeSmall,
                color = AppThemeAccessor.colors.onSurfaceVariant,
            )
            if (onMenuClick != null) {
                IconButton(onClick = onMenuClick) {
                    Icon(painter = painterResource(id = UnitIcons.moreIcon), contentDescription = null)
                }
            }
        }
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .padding(vertical = UnitCardDimens.marginSmall),
            horizontalArrangement = Arrangement.spacedBy(UnitCardDimens.marginSmall),
        ) {
            // Indicators come first, in their configured order, then sensors.
            configuration.indicators.forEach { indicator -> Indicator(indicator, unit) }
            // A configured sensor is matched by name against the unit's sensor states; one the
            // unit lacks is skipped, the first state wins among duplicate names, and the badge
            // reads "name: value" with no icon.
            configuration.sensors.forEach { sensor ->
                unit.state?.sensorStates?.firstOrNull { it.name == sensor.name }?.let { state ->
                    Badge(null, "${state.name}: ${state.value}")
                }
            }
        }
        UnitCardBottomRow(unitCardModel, initialState)
    }
}

// A title or subtitle field of the card, showing what the configuration chose for it
@Composable
private fun CardField(viewModel: UnitCardViewModel, uiState: UnitCardUiState, content: AddressDisplayMode, bold: Boolean) {
    val unit = uiState.unit
    // Each choice draws at most one FieldText; DRIVER_NAMES with no drivers and ADDRESS with no
    // address for this unit id draw nothing at all.
    when (content) {
        AddressDisplayMode.UNIT_NAME -> FieldText(unit.name, bold)
        AddressDisplayMode.DRIVER_NAMES -> unit.attachedDrivers?.takeIf { it.isNotEmpty() }
            ?.let { drivers -> FieldText(drivers.joinToString(", ") { it.name }, bold) }
        AddressDisplayMode.ADDRESS -> {
            // Collected only in this branch, so the card follows address updates only while a
            // field shows the address.
            val addresses by viewModel.addressesFlow.collectAsState()
            addresses.addressesByUnitId[unit.id]?.let { FieldText(it, bold) }
        }
        AddressDisplayMode.GEO_FENCES -> GeoFenceOrAddressField(viewModel, uiState, true)
        AddressDisplayMode.NONE -> {}
    }
}

@Composable
private fun FieldText(text: String, bold: Boolean) {
    // bold picks the title look (larger, bold, onSurface); otherwise smaller, normal and
    // onSurfaceVariant. Either way it is one line, cut with an ellipsis.
    Text(
        text = text,
        fontSize = if (bold) UnitCardDimens.fontSizeLarge else UnitCardDimens.fontSizeSmall,
        fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
        color = if (bold) AppThemeAccessor.colors.onSurface else AppThemeAccessor.colors.onSurfaceVariant,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

// One of the indicators the card is configured with; an indicator the unit has no value for is left out
@Composable
private fun Indicator(indicator: VehicleParameter, unit: UnitModel) {
    val context = LocalContext.current
    val state = unit.state
    when (indicator) {
        // Speed is drawn by SpeedWidget, not a Badge; the empty text for a unit without a position
        // leaves it out.
        VehicleParameter.SPEED -> SensorValueFormatter.speedText(unit, context).takeIf { it.isNotEmpty() }
            ?.let { SpeedWidget(it) }
        // Shown only when ignition is reported; the icon shows the state, and the text is the
        // indicator's label.
        VehicleParameter.IGNITION -> state?.ignition?.let { on ->
            Badge(
                if (on) UnitIcons.StatusIcons.ignitionOnIcon else UnitIcons.StatusIcons.ignitionOffIcon,
                stringResource(id = indicator.labelRes)
            )
        }
        // The time since the current state began, against the server's time when known, else the
        // device clock.
        VehicleParameter.MOTION_AND_PARKING_START_TIME -> state?.fromTime?.let { from ->
            Badge(UnitIcons.StatusIcons.startIcon, formatTimeAgo(context, unit.serverTimeInMs ?: System.currentTimeMillis(), from))
        }
        // Moving icon when speed is above zero, else parking. The end is toTime when set, then the
        // server's time, then the device clock, so a finished state shows its length and an open
        // one its age so far.
        VehicleParameter.MOTION_AND_PARKING_DURATION -> state?.fromTime?.let { from ->
            val icon = if ((unit.position?.speed ?: 0) > 0) UnitIcons.StatusIcons.movingIcon else UnitIcons.StatusIcons.parkingIcon
            Badge(icon, formatTimeAgo(context, state.toTime ?: unit.serverTimeInMs ?: System.currentTimeMillis(), from))
        }
        VehicleParameter.MILEAGE_IN_CURRENT_TRIP -> SensorValueFormatter.distanceText(unit, context).takeIf { it.isNotEmpty() }
            ?.let { Badge(UnitIcons.StatusIcons.distanceIcon, it) }
        // Only the first fuel value is shown, with one decimal (for example 42.36 becomes 42.4),
        // formatted in the default locale.
        VehicleParameter.FUEL_LEVEL -> state?.fuelLevel?.values?.firstOrNull()?.let { level ->
            Badge(UnitIcons.StatusIcons.levelIcon, String.format("%.1f", level))
        }
    }
}

@Composable
private fun Badge(icon: Int?, text: String) {
    // Every badge uses the same theme colours; the icon is loaded only when an id is given.
    UnitCardWidget(
        icon = icon?.let { painterResource(id = it) },
        text = formatSensorValue(text, AppThemeAccessor.colors.onSurface, AppThemeAccessor.colors.onSurfaceVariant),
        contentColor = AppThemeAccessor.colors.onSurface,
        containerColor = AppThemeAccessor.colors.surface,
        strokeColor = AppThemeAccessor.colors.outline,
    )
}
