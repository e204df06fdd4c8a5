package app.home

import app.core.Either
import info.ErrorInfo
import password.PasswordChangeResult

internal class TaggedRequest(private val tag: String) {
    fun onResult(it: Either<PasswordChangeResult, ErrorInfo>) {
        it.fold(NoopErrorHandler::accept, InfoTagger(tag)::accept)
    }
}
