/*
 * Takes a password-change result and ignores it, acting as a no-op callback.
 */
package app.settings

import password.PasswordChangeResult

internal object EmptyErrorConsumer : (PasswordChangeResult) -> Unit {

    override fun invoke(it: PasswordChangeResult) {
    }
}
