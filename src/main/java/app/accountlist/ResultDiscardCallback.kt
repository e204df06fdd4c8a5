/*
 * Accepts any Either outcome and does nothing; FailureHandlerCallback uses it to discard analytics
 * posting results.
 */
package app.accountlist

import app.core.Either
import password.PasswordChangeResult

internal object ResultDiscardCallback : (Either<PasswordChangeResult, Any>) -> Unit {
    override fun invoke(it: Either<PasswordChangeResult, Any>) = Unit
}
