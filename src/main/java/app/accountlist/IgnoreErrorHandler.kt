/*
 * Accepts any PasswordChangeResult, discards it, and returns Unit.
 */
package app.accountlist

import password.PasswordChangeResult

internal object IgnoreErrorHandler : Function1<PasswordChangeResult, Unit> {
    override fun invoke(error: PasswordChangeResult) = Unit
}
