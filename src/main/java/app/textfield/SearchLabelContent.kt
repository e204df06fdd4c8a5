/*
 * Renders the localized search string as text, colored with the theme's onSurfaceVariant and sized
 * by Dimens.textSizeSmall, imported here under the alias hintTextSize.
 */
package app.textfield

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.AppThemeAccessor
import app.theme.Dimens.textSizeSmall as hintTextSize
import com.gpstrackingstore.trackhawkgps.R
import androidx.compose.ui.res.stringResource

val SearchLabelContent: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.search),
        color = AppThemeAccessor.colors.onSurfaceVariant,
        fontSize = hintTextSize
    )
}
