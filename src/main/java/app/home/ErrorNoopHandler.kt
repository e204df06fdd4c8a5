package app.home

import password.PasswordChangeResult

internal object ErrorNoopHandler {
    fun accept(it: PasswordChangeResult) {}
}
