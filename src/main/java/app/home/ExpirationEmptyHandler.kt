package app.home

import app.core.Either
import password.PasswordChangeResult

internal object ExpirationEmptyHandler {
    fun accept(it: Either<PasswordChangeResult, Unit>) {}
}
