package app.home

import app.core.Either
import password.PasswordChangeResult

internal object RateEmptyHandler {
    fun accept(it: Either<PasswordChangeResult, Unit>) {}
}
