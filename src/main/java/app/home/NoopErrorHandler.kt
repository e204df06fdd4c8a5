package app.home

import password.PasswordChangeResult

internal object NoopErrorHandler {
    fun accept(it: PasswordChangeResult) {}
}
