/*
 * Takes an Either of a password change result or Unit and does nothing with it.
 */
package app.geofences

import password.PasswordChangeResult
import app.core.Either

internal object IgnoreResultHandlerB : (Either<PasswordChangeResult, Unit>) -> Unit {
    override fun invoke(p1: Either<PasswordChangeResult, Unit>) {
        // no-op for result
    }
}
