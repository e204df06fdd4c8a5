package app.home

import password.PasswordChangeResult

internal object PermissionNoopHandler {
    fun accept(it: PasswordChangeResult) {}
}
