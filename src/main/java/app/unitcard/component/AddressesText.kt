/*
 * Draws a unit's address as a single text in the theme's on-surface colour and the card's large
 * font size, with the caller choosing its height in lines.
 */
package app.unitcard.component

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.theme.AppThemeAccessor
import app.ui.unit.UnitCardDimens

@Composable
fun AddressesText(
    addresses: String,
    minLines: Int,
    maxLines: Int,
    modifier: Modifier = Modifier,
) {
    val colors = AppThemeAccessor.colors
    // Any text past maxLines is cut with an ellipsis, and minLines keeps the height fixed for
    // short addresses; callers pass 2 and 2 to always fill two lines.
    Text(
        text = addresses,
        modifier = modifier,
        color = colors.onSurface,
        fontSize = UnitCardDimens.fontSizeLarge,
        fontFamily = null,
        fontWeight = FontWeight.Normal,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        minLines = minLines,
    )
}
