/*
 * Result handler for the long-press analytics event; it ignores every result it receives.
 */
package app.geofences

import app.core.Either
import password.PasswordChangeResult

internal object LongTapEventCallback : (Either<PasswordChangeResult, Any>) -> Unit {
    override fun invoke(result: Either<PasswordChangeResult, Any>) {
        // Do nothing.
    }
}
