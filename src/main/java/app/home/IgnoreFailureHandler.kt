package app.home

import password.PasswordChangeResult

internal object IgnoreFailureHandler {
    fun accept(it: PasswordChangeResult) {}
}
