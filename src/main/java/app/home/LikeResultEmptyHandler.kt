package app.home

import app.core.Either
import password.PasswordChangeResult

internal object LikeResultEmptyHandler {
    fun accept(it: Either<PasswordChangeResult, Any>) {}
}
