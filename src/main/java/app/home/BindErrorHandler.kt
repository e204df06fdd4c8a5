package app.home

import password.PasswordChangeResult

internal object BindErrorHandler {
    fun accept(it: PasswordChangeResult) {}
}
