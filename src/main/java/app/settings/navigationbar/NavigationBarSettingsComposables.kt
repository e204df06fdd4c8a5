/*
 * Holds three composable lambdas for the navigation bar settings. The first is a header that
 * titles the hidden-items section, and the second is a placeholder box with a dashed rounded
 * outline. The third renders NavigationBarSettingsScreen with a fresh nav controller, a default
 * NavigationBarSettingsUiState and an empty callback. As vals of an object, each lambda is created
 * once and can be reused wherever a composable of its type is expected.
 */
package app.settings.navigationbar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import com.gpstrackingstore.trackhawkgps.R
import spacers.AppSpacerVertical
import app.theme.AppThemeAccessor
import app.theme.Dimens.defaultSpacing
import app.theme.Dimens.extraSmallSpacing
import app.theme.Dimens.paddingMedium
import app.theme.Dimens.textSizeSmall
import component.SectionTitle

object NavigationBarSettingsComposables {
    /**
     * Top spacing, then the section title, then a smaller gap under it, stacked from the top and
     * aligned to the start.
     */
    val lambda1: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppSpacerVertical(height = defaultSpacing)
            SectionTitle(
                stringResource(R.string.navigation_menu_hidden_section_title)
            )
            AppSpacerVertical(height = extraSmallSpacing)
        }
    }

    /**
     * The AnimatedVisibilityScope receiver lets this lambda be passed where animated-visibility
     * content is expected; the body uses nothing from the scope. The outline colour is read here
     * in the composable body because the drawBehind lambda is not a composable scope.
     */
    val lambda2: @Composable AnimatedVisibilityScope.() -> Unit = {
        val outlineColor = AppThemeAccessor.colors.outline
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = paddingMedium, end = paddingMedium)
                .background(AppThemeAccessor.colors.background)
                .drawBehind {
                    // Dashed rounded border around the placeholder
                    val stroke = Stroke(
                        width = 4.0f,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(15.0f, 15.0f), 0.0f)
                    )
                    // The stroke is 4 px wide with 15 px dashes and 15 px gaps from phase 0; the 5
                    // dp corner radius is converted to pixels so it matches the 5 dp clip shape.
                    drawRoundRect(
                        color = outlineColor,
                        cornerRadius = CornerRadius(5.dp.toPx()),
                        style = stroke
                    )
                }
                .clip(RoundedCornerShape(5.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The placeholder text sits centred in the box with paddingMedium around it, in the
            // muted onSurfaceVariant colour.
            Text(
                text = stringResource(R.string.navigation_menu_hidden_section_placeholder_title),
                modifier = Modifier.padding(paddingMedium),
                color = AppThemeAccessor.colors.onSurfaceVariant,
                fontSize = textSizeSmall,
                fontWeight = FontWeight.Medium
            )
        }
    }

    /**
     * The nav controller is remembered, so it survives recomposition, and the empty lambda means
     * actions from the screen do nothing here.
     */
    val lambda3: @Composable () -> Unit = {
        NavigationBarSettingsScreen(
            rememberNavController(),
            NavigationBarSettingsUiState(),
            {}
        )
    }
}
