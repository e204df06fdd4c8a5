package app.home

import app.core.Either
import password.PasswordChangeResult

internal object EmptyResultHandler {
    fun accept(it: Either<PasswordChangeResult, Unit>) {}
}
