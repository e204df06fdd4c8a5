package app.home

import app.core.Either
import password.PasswordChangeResult

internal object ListEmptyHandler {
    fun accept(it: Either<PasswordChangeResult, Unit>) {}
}
