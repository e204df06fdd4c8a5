/*
 * Ignores any PasswordChangeResult; UserLoadCoroutine uses it so a failed user load changes
 * nothing.
 */
package app.accountlist

import password.PasswordChangeResult

internal object NoOpFailureCallback : (PasswordChangeResult) -> Unit {
    override fun invoke(it: PasswordChangeResult) = Unit
}
