package app.bindings

import app.core.Either
import password.PasswordChangeResult

internal object IgnoreDataHandler : (Either<PasswordChangeResult, Unit>) -> Unit {
    override fun invoke(p1: Either<PasswordChangeResult, Unit>) {
        // result is ignored
    }
}
