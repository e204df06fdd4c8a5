/*
 * Holds two composable lambdas that are created once and reused. One draws an Add icon tinted with
 * the theme's onSurfaceVariant colour. The other renders LogoutScreen with a fresh nav controller,
 * a default AccountListUiState and do-nothing callbacks. Each lambda either draws its content or,
 * when the composer may skip, jumps to the end of its group. Trace events wrap the drawing only
 * while tracing is active.
 */
package presentation.settings.logout

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.Navigator
import androidx.navigation.compose.rememberNavController
import app.accountlist.AccountAction
import app.accountlist.AccountListUiState
import app.theme.AppThemeAccessor

// Shared composable lambda instances used by the logout screen.
object LogoutScreenComposables {
    /**
     * Built once with a fixed key, and traceEventStart gets the same key so the trace section
     * matches this lambda.
     */
    val iconComposable: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1926051488,
        false
    ) { composer: Composer, changed: Int ->
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed and 0xb) != 2 || !composer.skipping) {
            // Start and end are both guarded by isTraceInProgress, so a section opened here is
            // closed after the icon is drawn, and nothing is traced otherwise.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1926051488,
                    changed,
                    -1,
                    "com.example.app.presentation.settings.screen.logout.ComposableSingletons\$LogoutScreenKt.lambda-1.<anonymous> (LogoutScreen.kt:97)"
                )
            }
            // The description is an empty string and the tint is read from the theme each time
            // this runs.
            Icon(
                Icons.Default.Add,
                "",
                null,
                AppThemeAccessor.colors.onSurfaceVariant,
                composer,
                3120,
                4
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Leaves the previously emitted content in place instead of running the body again.
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>
    val scaffoldComposable: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1676239715,
        false
    ) { composer: Composer, changed: Int ->
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1676239715,
                    changed,
                    -1,
                    "com.example.app.presentation.settings.screen.logout.ComposableSingletons\$LogoutScreenKt.lambda-2.<anonymous> (LogoutScreen.kt:166)"
                )
            }
            // Every callback ignores its input and the controller gets no extra navigators, so
            // actions in this rendering change no accounts and go nowhere.
            LogoutScreen(rememberNavController(arrayOf<Navigator<*>>(), composer, 8), AccountListUiState(), { _: AccountAction -> }, {}, {}, {}, { _: Int -> }, {}, composer, 14380488)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>
}
