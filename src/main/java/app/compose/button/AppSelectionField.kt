/*
 * Draws a selection field as a full-width column on the surface colour. The column holds an
 * optional divider, then a padded block with the header, the main text on one line and, while
 * isCorrect is false, the error text. isCorrect sets both the header colour and whether the error
 * line appears. isEnabled only greys the main text, and taps follow isClickable alone.
 */
package app.compose.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens
import com.gpstrackingstore.trackhawkgps.R

/**
 * A form field that opens a choice: a header, the chosen value (or a prompt) and, while the
 * choice is not correct, an error message under it; a divider above it on request.
 */
@Composable
fun appSelectionButton(
    fieldHeader: String,
    buttonMainText: String,
    isCorrect: Boolean,
    errorMessage: String,
    showDivider: Boolean,
    isEnabled: Boolean,
    isClickable: Boolean,
    onButtonClick: () -> Unit
) {
    // The whole column, divider included, takes the tap. With isClickable false it ignores taps
    // even when isEnabled is true.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppThemeAccessor.colors.surface)
            .clickable(enabled = isClickable, onClick = onButtonClick)
    ) {
        // The divider sits outside the padded block, so it spans the full width.
        if (showDivider) {
            Divider(color = AppThemeAccessor.colors.outline)
        }
        Column(modifier = Modifier.padding(horizontal = Dimens.paddingMedium, vertical = Dimens.paddingSmall)) {
            Text(
                text = fieldHeader,
                style = AppTypography.caption,
                color = if (isCorrect) AppThemeAccessor.colors.onSurfaceVariant else AppThemeAccessor.colors.error
            )
            // A long value is cut to one line with an ellipsis, so the field keeps a fixed height.
            Text(
                text = buttonMainText,
                style = AppTypography.body,
                color = if (isEnabled) AppThemeAccessor.colors.onSurface else colorResource(R.color.text_disabled),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The error line adds height only while the choice is not correct.
            if (!isCorrect) {
                Text(text = errorMessage, style = AppTypography.caption, color = AppThemeAccessor.colors.error)
            }
        }
    }
}
