package app.home

import app.core.Either
import password.PasswordChangeResult

internal object PermissionEmptyHandler {
    fun accept(it: Either<PasswordChangeResult, Unit>) {}
}
