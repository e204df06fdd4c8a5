/*
 * Draws a full-width themed Material button with an upper-cased label that tells a short tap from
 * a long press. Clicks do not come from Button's own onClick. Instead, a remembered interaction
 * source feeds press and release events to a launched effect, which times each press and decides
 * which callback fires. Both callbacks are read through updated state, so the long-lived effect
 * always calls the latest lambdas passed in.
 */
package app.compose.button

import com.gpstrackingstore.trackhawkgps.R
import androidx.compose.ui.res.colorResource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppThemeAccessor
import app.theme.Dimens
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import java.util.Locale

@Composable
fun AppButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onLongClick: () -> Unit = {},
    onClick: () -> Unit
) {
    // Remembered so the same source survives recomposition; the effect below is keyed on it and
    // would restart if it changed.
    val interactionSource = remember { MutableInteractionSource() }
    val configuration = LocalViewConfiguration.current
    // Lets the effect, launched once, invoke whichever onClick the latest recomposition supplied
    // without relaunching.
    val currentOnClick = rememberUpdatedState(onClick)
    val currentOnLongClick = rememberUpdatedState(onLongClick)

    // A press held past the long-press timeout fires onLongClick; an earlier release fires onClick.
    LaunchedEffect(interactionSource) {
        var isLongPressed = false
        // collectLatest cancels the pending delay when the next interaction arrives, so an early
        // Release stops the long-press branch before the flag is set. For example, with a 500 ms
        // timeout, releasing at 300 ms cancels the delay, isLongPressed stays false, and onClick
        // runs. A Cancel interaction matches no branch but still stops the timer, so neither
        // callback fires.
        interactionSource.interactions.collectLatest { interaction ->
            when (interaction) {
                is PressInteraction.Press -> {
                    // Reset on every new press so that an earlier long press cannot suppress this
                    // gesture's click.
                    isLongPressed = false
                    delay(configuration.longPressTimeoutMillis)
                    isLongPressed = true
                    currentOnLongClick.value()
                }
                is PressInteraction.Release -> {
                    // Skipped after a long press, so one gesture never fires both callbacks.
                    if (!isLongPressed) currentOnClick.value()
                }
            }
        }
    }

    Button(
        // Clicks are handled through the interaction source above.
        onClick = {},
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        interactionSource = interactionSource,
        contentPadding = PaddingValues(Dimens.paddingMedium),
        shape = RoundedCornerShape(Dimens.cornerRadiusSmall),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = AppThemeAccessor.colors.primary,
            contentColor = AppThemeAccessor.colors.onPrimary,
            disabledBackgroundColor = AppThemeAccessor.colors.onSurface.copy(alpha = 0.12f),
            disabledContentColor = colorResource(R.color.text_disabled)
        )
    ) {
        // Locale.ROOT keeps the upper-casing independent of the device language.
        Text(
            text = text.uppercase(Locale.ROOT),
            fontSize = Dimens.textSizeLarge,
            fontWeight = FontWeight.Medium
        )
    }

}
