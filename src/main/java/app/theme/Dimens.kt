/*
 * Fixed spacing, text size and component size values for layout code.
 */
package app.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object Dimens {
    val defaultSpacing = 2.dp
    val extraSmallSpacing = 2.dp
    val smallSpacing = 3.dp
    val mediumSpacing = 4.dp
    /**
     * Text sizes use sp, so they scale with the user's font size setting. The other values use dp
     * and do not.
     */
    val textSizeSmall = 12.sp
    val textSizeMedium = 13.sp
    val textSizeLarge = 14.sp
    val textSizeXLarge = 16.sp
    val textSizeHuge = 20.sp
    val maxWidth = 300.dp
    val borderWidth = 2.dp
    val cornerRadiusSmall = 4.dp
    val paddingSmall = 8.dp
    val paddingMedium = 16.dp
    val paddingLarge = 24.dp
    val iconSmall = 7.dp
    val iconMedium = 12.dp
    val strokeWidth = 2.dp
    val dividerHeight = 4.dp
    val gapSmall = 8.dp
    val gapMedium = 16.dp
    val gapLarge = 24.dp
    val hairlineWidth = 1.dp
    /**
     * minTouchSize and fabSize are both 56.dp but are separate values, so changing one leaves the
     * other as it is.
     */
    val minTouchSize = 56.dp
    val listItemHeight = 48.dp
    val iconButtonSize = 45.dp
    val fabSize = 56.dp
}
