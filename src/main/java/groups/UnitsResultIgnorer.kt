/*
 * Takes an Either of PasswordChangeResult or Unit and ignores it entirely.
 */
package groups

import app.core.Either
import password.PasswordChangeResult

internal object UnitsResultIgnorer : Function1<Either<PasswordChangeResult, Unit>, Unit> {
    override fun invoke(p1: Either<PasswordChangeResult, Unit>) {
    }
}
