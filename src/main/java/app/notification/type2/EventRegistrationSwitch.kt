/*
 * Draws one row of the notification form: a label that takes the remaining width, and a switch at
 * the end. The row keeps no state of its own. The switch shows eventRegistrationEnabled and
 * reports each toggle through onCheckedChange, so the caller must update its state and pass the
 * new value back before the switch moves.
 */
package app.notification.type2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens
import com.gpstrackingstore.trackhawkgps.R

/**
 * The switch that has the notification also register an event for the unit; it can only be
 * turned while the account allows it ([eventRegistrationAllowed]).
 */
@Composable
fun EventRegistrationSwitch(
    eventRegistrationAllowed: Boolean,
    eventRegistrationEnabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The row draws its own surface background, so it matches the neighbouring form rows whatever
    // lies behind it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppThemeAccessor.colors.surface)
            .heightIn(min = Dimens.listItemHeight)
            .padding(horizontal = Dimens.paddingMedium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets a long label take the leftover width and wrap, rather than pushing the
        // switch off the row. The label is greyed out exactly when the switch is disabled.
        Text(
            text = stringResource(R.string.register_event_for_unit),
            modifier = Modifier.weight(1f),
            style = AppTypography.body,
            color = if (eventRegistrationAllowed) AppThemeAccessor.colors.onSurface else colorResource(R.color.text_disabled)
        )
        // While disabled, the switch ignores taps, so onCheckedChange is not called, but it still
        // shows the checked value. Only the checked thumb and track colours are set; unchecked
        // ones use the defaults.
        Switch(
            checked = eventRegistrationEnabled,
            onCheckedChange = onCheckedChange,
            enabled = eventRegistrationAllowed,
            colors = SwitchDefaults.colors(
                checkedThumbColor = AppThemeAccessor.colors.primary,
                checkedTrackColor = AppThemeAccessor.colors.primary
            )
        )
    }
}
