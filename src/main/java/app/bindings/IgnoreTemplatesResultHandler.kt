/*
 * Takes a PasswordChangeResult and discards it, doing nothing.
 */
package app.bindings

import password.PasswordChangeResult

internal object IgnoreTemplatesResultHandler : (PasswordChangeResult) -> Unit {
    override fun invoke(p1: PasswordChangeResult) {
        // failure is ignored
    }
}
