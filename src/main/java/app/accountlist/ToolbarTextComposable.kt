/*
 * Draws the Close icon from the default icon set, tinted with the theme's onSurfaceVariant color,
 * inside the usual skip check and an optional trace section.
 */
package app.accountlist

import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.theme.AppThemeAccessor
import androidx.compose.material.Icon
import androidx.compose.material.icons.filled.Close

internal object ToolbarTextComposable : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // If the changed flags masked with 0xb equal 2 and the composer can skip, the icon is not
        // drawn again.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(848134821, changed, -1, "com.jalberix.bravaro.presentation.login.accountList.ComposableSingletons\$AccountListKt.lambda-1.<anonymous> (AccountList.kt:144)")
            }

            // The trailing arguments are the composer and Compose's changed/default flags.
            Icon(
                Icons.Default.Close,
                "",
                null,
                AppThemeAccessor.colors.onSurfaceVariant,
                composer,
                48,
                4,
            )

            // Ends the trace section only while tracing is in progress.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
