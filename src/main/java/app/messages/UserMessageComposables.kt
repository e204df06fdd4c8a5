/*
 * Two composables show user messages: UserMessageItem is one row of a message list and UserMessage
 * is the full view of a single message. Both take plain strings and colours from AppThemeAccessor,
 * and neither keeps state of its own. In the row, the caller's isSelected picks the background and
 * isRead decides whether the unread dot and bold title appear. Taps are passed up through onClick,
 * so the caller owns selection and read state. The full view scrolls as one column, so a long text
 * is never cut short.
 */
package app.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens.paddingLarge
import app.theme.Dimens.paddingSmall
import app.ui.divider.AppDivider
import spacers.AppSpacerHorizontal
import spacers.AppSpacerVertical

/** One message in the list: title, date and the start of the text; an unread message is marked and bold. */
@Composable
fun UserMessageItem(
    title: String,
    date: String,
    body: String,
    isSelected: Boolean,
    isRead: Boolean,
    onClick: () -> Unit
) {
    val colors = AppThemeAccessor.colors
    // The clickable modifier is on the whole Column, so taps on the title row, the preview text or
    // the divider all reach onClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isSelected) colors.surfaceVariant else colors.background)
            .clickable { onClick() }
    ) {
        Row(
            modifier = Modifier.padding(start = paddingLarge, top = paddingSmall, end = paddingLarge),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When the message is read, neither the dot nor its spacer is drawn, so the title
            // moves left by 8 dp plus paddingSmall.
            if (!isRead) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(color = colors.primary, shape = CircleShape)
                )
                AppSpacerHorizontal(width = paddingSmall)
            }
            // weight(1f) gives the title whatever width the date leaves, so a long title is cut
            // with an ellipsis and the date stays whole.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = colors.onSurface,
                style = AppTypography.body,
                fontWeight = if (isRead) FontWeight.Normal else FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            AppSpacerHorizontal(width = paddingSmall)
            Text(text = date, color = colors.onSurfaceVariant, style = AppTypography.caption)
        }
        // The preview is held to two lines with an ellipsis, and the full text is left to
        // UserMessage.
        Text(
            text = body,
            modifier = Modifier.padding(start = paddingLarge, top = 4.dp, end = paddingLarge, bottom = paddingSmall),
            color = colors.onSurfaceVariant,
            style = AppTypography.bodySmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // The divider is inside the clickable Column, so it belongs to this item and shares its
        // background.
        AppDivider()
    }
}

/** A whole message: title, date and the full text. */
@Composable
fun UserMessage(title: String, date: String, message: String) {
    val colors = AppThemeAccessor.colors
    // verticalScroll comes before padding, so the padding sits inside the scrolled content and
    // moves with it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(paddingLarge)
    ) {
        Text(text = title, color = colors.onSurface, style = AppTypography.title)
        AppSpacerVertical(height = 4.dp)
        Text(text = date, color = colors.onSurfaceVariant, style = AppTypography.caption)
        AppSpacerVertical(height = paddingLarge)
        Text(text = message, color = colors.onSurface, style = AppTypography.body)
    }
}
