/*
 * Accepts a password change result and discards it, returning Unit.
 */
package app.units

import password.PasswordChangeResult

internal object NoOpItemEventHandler : Function1<PasswordChangeResult, Unit> {

    override fun invoke(result: PasswordChangeResult) = Unit
}
