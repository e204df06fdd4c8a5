/*
 * Discards any PasswordChangeResult; ResultAccountSwitchCallback uses it to ignore removal
 * failures.
 */
package app.accountlist

import password.PasswordChangeResult

internal object EmptyResultCallback : (PasswordChangeResult) -> Unit {
    override fun invoke(it: PasswordChangeResult) = Unit
}
