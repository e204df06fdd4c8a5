/*
 * Accepts a PasswordChangeResult and discards it with no side effects.
 */
package app.bindings

import password.PasswordChangeResult

internal object IgnoreUnitResultHandler : (PasswordChangeResult) -> Unit {

    override fun invoke(p1: PasswordChangeResult) {
        // failure is ignored
    }
}
