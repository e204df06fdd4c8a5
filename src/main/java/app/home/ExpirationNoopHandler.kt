package app.home

import password.PasswordChangeResult

internal object ExpirationNoopHandler {
    fun accept(it: PasswordChangeResult) {}
}
