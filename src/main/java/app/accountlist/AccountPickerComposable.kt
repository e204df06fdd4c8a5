/*
 * Renders AccountList with a fresh AccountListUiState, a null second argument and handlers that do
 * nothing for each callback, wrapped in optional trace events.
 */
package app.accountlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object AccountPickerComposable : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the changed flags masked with 0xb equal 2 and the composer reports skipping, the
        // body is skipped so the earlier output stays.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-155499378, changed, -1, "com.jalberix.bravaro.presentation.login.accountList.ComposableSingletons\$AccountListKt.lambda-3.<anonymous> (AccountList.kt:180)")
            }

            // The trailing arguments are the composer and Compose's changed/default flags.
            AccountList(
                AccountListUiState(),
                null,
                IgnoreAccountItemClickHandler,
                IgnoreShowDialogHandler,
                NoOpCallback,
                composer,
                28040,
                2,
            )

            // Closes the trace section only while tracing runs, pairing the start call above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
