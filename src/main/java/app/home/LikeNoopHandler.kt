package app.home

import password.PasswordChangeResult

internal object LikeNoopHandler {
    fun accept(it: PasswordChangeResult) {}
}
