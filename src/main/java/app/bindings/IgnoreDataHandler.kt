/*
 * Accepts an Either result of either side and does nothing with it.
 */
package app.bindings

import app.core.Either
import password.PasswordChangeResult

internal object IgnoreDataHandler : (Either<PasswordChangeResult, Any>) -> Unit {
    override fun invoke(p1: Either<PasswordChangeResult, Any>) {
        // result is ignored
    }
}
