/*
 * Draws a 36 dp bordered circle that centers an optional painter image and, when a string is
 * given, a 22 dp image loaded by Glide.
 */
package app.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.theme.AppThemeAccessor
import com.skydoves.landscapist.glide.GlideImage

@Composable
fun AppImageWithCircleBackground(
    painter: Painter? = null,
    contentDescription: String? = null,
    modifier: Modifier = Modifier
) {
    // A 50 dp corner radius on a 36 dp box exceeds half its side (18 dp), so the background
    // becomes a full circle matching the border.
    Box(
        modifier = modifier
            .border(0.5.dp, AppThemeAccessor.colors.outline, CircleShape)
            .size(36.dp)
            .background(AppThemeAccessor.colors.background, RoundedCornerShape(50.dp)),
        contentAlignment = Alignment.Center,
    ) {
        painter?.let {
            Image(
                painter = it,
                contentDescription = ""
            )
        }
        // The string is passed as the image model to GlideImage, not used as an accessibility
        // label. If both arguments are set, both images draw stacked at the center.
        contentDescription?.let { model ->
            GlideImage(
                { model },
                Modifier.size(22.dp)
            )
        }
    }
}
