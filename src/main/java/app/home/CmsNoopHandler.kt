package app.home

import password.PasswordChangeResult

internal object CmsNoopHandler {
    fun accept(it: PasswordChangeResult) {}
}
