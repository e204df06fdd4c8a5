/*
 * Draws one badge as a rounded, outlined surface holding an optional icon followed by a single
 * line of styled text. The caller picks the container, outline and content colours for each badge,
 * and the icon is tinted with the same content colour as the text, so the whole badge reads in one
 * colour.
 */
package app.unitcard.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.AnnotatedString
import app.theme.Dimens

/** A small framed badge of the unit card: an icon and a value (speed, ignition, mileage, fuel, a sensor). */
@Composable
fun UnitCardWidget(
    icon: Painter?,
    text: AnnotatedString,
    contentColor: Color,
    modifier: Modifier = Modifier,
    containerColor: Color,
    strokeColor: Color,
) {
    // Surface hands contentColor down as the default colour, so the Text below needs no colour of
    // its own.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(Dimens.cornerRadiusSmall),
        color = containerColor,
        contentColor = contentColor,
        border = BorderStroke(Dimens.hairlineWidth, strokeColor),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = Dimens.mediumSpacing, vertical = Dimens.extraSmallSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With a null icon only the text is drawn, and no gap is left for the missing icon.
            if (icon != null) {
                // A null contentDescription marks the icon as decorative, so screen readers read
                // only the text; padding placed after size shrinks the icon inside its iconMedium
                // box rather than widening the box.
                Icon(
                    painter = icon,
                    contentDescription = null,
                    tint = contentColor,
                    modifier = Modifier
                        .size(Dimens.iconMedium)
                        .padding(end = Dimens.extraSmallSpacing),
                )
            }
            // maxLines 1 cuts a longer value instead of making the badge taller.
            Text(text = text, fontSize = Dimens.textSizeSmall, maxLines = 1)
        }
    }
}
