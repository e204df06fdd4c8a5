/*
 * Holds spacing, sizes and text sizes; badgeSize is a plain Int rather than a dp value.
 */
package app.ui.unit

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Spacing, size and font size dimensions.
 */
internal object UnitCardDimens {
    val marginSmall = 4.dp
    val marginMedium = 25.dp
    val marginLarge = 25.dp
    val badgeSize = 35
    val fontSizeSmall = 12.sp
    val fontSizeLarge = 13.sp
}
