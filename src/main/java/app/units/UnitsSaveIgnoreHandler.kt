/*
 * Receives an Either of a password change result or Unit and ignores it.
 */
package app.units

import app.core.Either
import password.PasswordChangeResult

internal object UnitsSaveIgnoreHandler : Function1<Either<PasswordChangeResult, Unit>, Unit> {

    override fun invoke(result: Either<PasswordChangeResult, Unit>) = Unit
}
