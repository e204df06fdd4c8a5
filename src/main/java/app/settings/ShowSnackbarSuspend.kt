/*
 * Suspending callback that resolves a string resource and shows it in the snackbar host. It
 * suspends until the snackbar is dismissed or times out.
 */
package app.settings

import android.content.Context
import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class ShowSnackbarSuspend(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val messageRes: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The resource is resolved on each call, so the text follows the context's current
        // resources.
        val message = context.resources.getString(messageRes)
        snackbarHostState.showSnackbar(
            message = message
        )
    }
}
