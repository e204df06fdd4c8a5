/*
 * Consumes an Either of a password-change result or Unit and discards it.
 */
package app.geofence3

import app.core.Either
import password.PasswordChangeResult

internal object IgnoreEitherResult : (Either<PasswordChangeResult, Unit>) -> Unit {

    override fun invoke(result: Either<PasswordChangeResult, Unit>) {
        // the result is not needed
    }
}
