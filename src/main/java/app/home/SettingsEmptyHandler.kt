package app.home

import app.core.Either
import password.PasswordChangeResult

internal object SettingsEmptyHandler {
    fun accept(it: Either<PasswordChangeResult, Unit>) {}
}
