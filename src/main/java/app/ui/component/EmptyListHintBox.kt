/*
 * Fills the space it is given and centers one line of hint text in it, cut off with an ellipsis
 * when the text is too long.
 */
package app.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.theme.AppThemeAccessor
import app.theme.Dimens

@Composable
fun EmptyListHintBox (
    hint:String,
    modifier: Modifier = Modifier.padding(bottom = Dimens.minTouchSize)
)
{
    Box (
        modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ){
        Text(text = hint,
            modifier = Modifier,
            color = AppThemeAccessor.colors.onSurface,
            fontSize = Dimens.textSizeXLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
