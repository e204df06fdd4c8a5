package app.home

import app.core.Either
import password.PasswordChangeResult

internal object ProfileEmptyHandler {
    fun accept(it: Either<PasswordChangeResult, Unit>) {}
}
