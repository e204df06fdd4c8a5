/*
 * Draws one geo fence chip: a coloured dot, a small gap, then the fence name. Callers pass
 * Color.Unspecified when a fence has no colour of its own.
 */
package app.unitcard.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import spacers.AppSpacerHorizontal
import app.theme.AppThemeAccessor
import app.theme.Dimens
import app.ui.unit.UnitCardDimens

@Composable
fun GeoFenceWidget(color: Color, geoFenceName: String, modifier: Modifier = Modifier) {
    val colors = AppThemeAccessor.colors
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This spacer only serves as the dot: it is sized to 10 dp, and CircleShape clips its
        // filled background to a circle.
        Spacer(
            modifier = Modifier
                .size(10.dp)
                .background(color, shape = CircleShape)
        )
        AppSpacerHorizontal(width = Dimens.dividerHeight)
        // The name stays on one line and is capped at 100 dp wide, so a long name ends in an
        // ellipsis instead of pushing the chips after it out of view.
        Text(
            text = geoFenceName,
            modifier = modifier.widthIn(min = 0.dp, max = 100.dp),
            color = colors.onSurface,
            fontSize = UnitCardDimens.fontSizeLarge,
            fontFamily = null,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
