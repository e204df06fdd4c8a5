package app.home

import password.PasswordChangeResult

internal object NotificationNoopHandler {
    fun accept(it: PasswordChangeResult) {}
}
