/*
 * Keeps composable lambdas for the thanks screen: the close label used as a button's row content
 * and the screen itself with a fresh navigation controller.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.compose.rememberNavController
import app.theme.Dimens.textSizeLarge as buttonTextSize
import com.gpstrackingstore.trackhawkgps.R

internal object ThanksComposables {

    /**
     * uppercase() does not depend on locale; the label uses the large text size in medium weight.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.faq_close).uppercase(),
            fontSize = buttonTextSize,
            fontWeight = FontWeight.Medium
        )
    }

    // Thanks screen with a no-op event callback
    val dialogContent: @Composable () -> Unit = {
        Thanks(rememberNavController(), {})
    }

}
