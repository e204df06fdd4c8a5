/*
 * Ignores an Either of PasswordChangeResult or Unit; invoking it does nothing.
 */
package groups

import app.core.Either
import password.PasswordChangeResult

internal object ItemsResultIgnorer : Function1<Either<PasswordChangeResult, Unit>, Unit> {
    override fun invoke(p1: Either<PasswordChangeResult, Unit>) {
    }
}
