/*
 * Supplies ready-made composable lambdas for the unit card configuration screens. Two section
 * titles and a bold, centred warning take LazyItemScope as receiver, so they can be handed
 * straight to a lazy list's item content. A plain text message and a sensor selection screen take
 * no receiver and can be called from any composable. The selection lambda draws the screen from a
 * default state and ignores every event.
 */
package app.unitcard.config

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.compose.rememberNavController
import com.gpstrackingstore.trackhawkgps.R
import component.SectionTitle
import unitcard.UnitCardConfigurationUiState
import app.theme.AppThemeAccessor
import app.theme.Dimens

object UnitCardComposables {
    /**
     * The LazyItemScope receiver lets this be passed directly as the content of a lazy list item.
     */
    val indicatorsTitle: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(stringResource(id = R.string.indicators))
    }
    /**
     * Large padding is set on the start, end and top only, so whatever follows in the list sits
     * with no bottom gap.
     */
    val tooManySensors: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.too_many_sensors),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    PaddingValues(
                        start = Dimens.paddingLarge,
                        end = Dimens.paddingLarge,
                        top = Dimens.paddingLarge
                    )
                ),
            fontSize = Dimens.textSizeLarge,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            color = AppThemeAccessor.colors.onSurfaceVariant
        )
    }
    val sensorsTitle: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(stringResource(id = R.string.sensors))
    }
    /**
     * No receiver is declared, so unlike the lambdas above it can run inside any composable, not
     * only a lazy list item.
     */
    val noMoreThan10Sensors: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.you_can_select_no_more_than_10_sensors))
    }
    /**
     * Builds the screen with a new navigation controller remembered in this composition, a default
     * UnitCardConfigurationUiState and a handler that drops every event, so user actions change no
     * state here.
     */
    val sensorSelection: @Composable () -> Unit = {
        UnitCardIndicatorAndSensorTypeSelectionScreen(
            rememberNavController(),
            uiState = UnitCardConfigurationUiState(),
            handleUiEvent = {})
    }
}
