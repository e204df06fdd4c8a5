/*
 * Draws a confirmation dialog as a composable overlay: a full-screen tinted box dismisses on any
 * tap outside, and a fixed-width column at its center stacks an optional title, the message, a
 * divider and a right-aligned row of buttons. Each button runs its own callback first and then
 * onDismissRequest, so the dismissal path is shared by outside taps and both buttons.
 */
package app.dialog

import com.gpstrackingstore.trackhawkgps.R
import androidx.compose.ui.res.colorResource
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Locale
import spacers.AppSpacerHorizontal
import spacers.AppSpacerVertical
import app.ui.divider.AppDivider
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens.maxWidth as dialogWidth
import app.theme.Dimens.paddingLarge
import app.theme.Dimens.paddingSmall
import app.theme.Dimens.smallSpacing as spacingSmall
import app.theme.Dimens.textSizeXLarge as titleTextSize

/**
 * Holds no visibility state of its own; the dialog stays on screen for as long as the caller keeps
 * composing it, so the caller's onDismissRequest is what has to stop doing so.
 */
@Composable
fun AppDialog(
    title: String?,
    message: String,
    positiveButtonText: String,
    negativeButtonText: String? = null,
    onDismissRequest: () -> Unit,
    onPositiveButtonClick: () -> Unit,
    onNegativeButtonClick: (() -> Unit)? = null,
) {
    // Fills the whole screen so the overlay covers the content behind it, and a tap anywhere
    // outside the dialog body calls onDismissRequest.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(R.color.overlay_default))
            .clickable(onClick = { onDismissRequest() }),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .width(dialogWidth)
                .background(color = AppThemeAccessor.colors.secondary)
                // Consumes taps on the dialog body so they don't reach the dismissing background
                .pointerInput(Unit) { detectTapGestures(onTap = {}) },
        ) {
            // With a null title nothing is emitted here, and the message below takes over the top
            // padding.
            if (title != null) {
                Text(
                    text = title,
                    modifier = Modifier.padding(start = paddingLarge, top = paddingLarge),
                    color = AppThemeAccessor.colors.onSecondary,
                    fontSize = titleTextSize,
                    fontWeight = FontWeight.Bold,
                )

                AppSpacerVertical(height = spacingSmall)
            }

            // Top padding is zero after a title, since the title already has top padding and a
            // small spacer; without a title it is paddingLarge, so the content starts at the same
            // inset either way.
            Text(
                text = message,
                modifier = Modifier.padding(
                    start = paddingLarge,
                    top = if (title != null) 0.dp else paddingLarge,
                    end = paddingLarge,
                ),
                color = AppThemeAccessor.colors.onSecondary,
                style = AppTypography.body,
            )

            AppSpacerVertical(height = spacingSmall)

            AppDivider()

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingSmall),
                horizontalArrangement = Arrangement.End,
            ) {
                // The negative button and its spacer appear only when both negativeButtonText and
                // onNegativeButtonClick are non-null; either one alone is ignored, leaving just
                // the positive button.
                if (negativeButtonText != null) {
                    if (onNegativeButtonClick != null) {
                        TextButton(
                            onClick = {
                                onNegativeButtonClick()
                                onDismissRequest()
                            },
                        ) {
                            Text(text = negativeButtonText.uppercase(Locale.ROOT))
                        }

                        AppSpacerHorizontal(width = spacingSmall)
                    }
                }

                // The positive button is always shown and comes last in the End-arranged row, so
                // it sits at the right edge; its callback runs before onDismissRequest.
                TextButton(
                    onClick = {
                        onPositiveButtonClick()
                        onDismissRequest()
                    },
                ) {
                    Text(text = positiveButtonText.uppercase(Locale.ROOT))
                }
            }
        }
    }
}
