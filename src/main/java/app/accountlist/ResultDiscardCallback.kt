package app.accountlist

import app.core.Either
import password.PasswordChangeResult

internal object ResultDiscardCallback : (Either<PasswordChangeResult, Unit>) -> Unit {
    override fun invoke(it: Either<PasswordChangeResult, Unit>) = Unit
}
