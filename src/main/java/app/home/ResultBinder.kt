package app.home

import app.core.Either
import password.PasswordChangeResult

internal object ResultBinder {
    fun bind(it: Either<PasswordChangeResult, Unit>) {
        it.fold(BindErrorHandler::accept, BindSuccessHandler::accept)
    }
}
