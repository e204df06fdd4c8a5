package app.home

import password.PasswordChangeResult

internal object UserMessageNoopHandler {
    fun accept(it: PasswordChangeResult) {}
}
