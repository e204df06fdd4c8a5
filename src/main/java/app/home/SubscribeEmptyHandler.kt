package app.home

import app.core.Either
import password.PasswordChangeResult

internal object SubscribeEmptyHandler {
    fun accept(it: Either<PasswordChangeResult, Unit>) {}
}
