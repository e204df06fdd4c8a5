/*
 * Discards a PasswordChangeResult; RefreshResultHandler passes it as that side's handler.
 */
package app.accountlist

import password.PasswordChangeResult

internal object IgnoreRefreshErrorHandler : Function1<PasswordChangeResult, Unit> {
    override fun invoke(error: PasswordChangeResult) = Unit
}
