/*
 * Renders one AccountItem with fixed sample text, a true flag, a null third argument and click and
 * edit callbacks that do nothing, bracketed by optional trace events.
 */
package app.accountlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object LoginFormComposable : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the body when the changed flags masked with 0xb equal 2 and the composer reports
        // skipping, so a recomposition with nothing changed reuses the earlier item.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-342789821, changed, -1, "com.jalberix.bravaro.presentation.login.accountList.ComposableSingletons\$AccountListKt.lambda-2.<anonymous> (AccountList.kt:164)")
            }

            // The trailing arguments are the composer and Compose's changed/default flags.
            AccountItem(
                "username",
                true,
                null,
                "https://serverurl.com",
                NoOpAccountClickCallback,
                NoOpEditClickCallback,
                composer,
                224310,
                4,
            )

            // Runs only while tracing is active, closing the section opened before AccountItem.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
