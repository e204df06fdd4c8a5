package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** Text styles of the app's screens; sizes from Dimens, colours left to the callers. */
object AppTypography {
    val body = TextStyle(fontSize = Dimens.textSizeLarge)
    val bodyLarge = TextStyle(fontSize = Dimens.textSizeXLarge)
    val bodySmall = TextStyle(fontSize = Dimens.textSizeMedium)
    val caption = TextStyle(fontSize = Dimens.textSizeSmall)
    val hint = TextStyle(fontSize = Dimens.textSizeSmall)
    val title = TextStyle(fontSize = Dimens.textSizeXLarge, fontWeight = FontWeight.Medium)
}
