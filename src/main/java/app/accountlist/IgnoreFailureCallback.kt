/*
 * Ignores any PasswordChangeResult; ReloadAccountsResultCallback uses it so removal failures skip
 * the reload.
 */
package app.accountlist

import password.PasswordChangeResult

internal object IgnoreFailureCallback : (PasswordChangeResult) -> Unit {
    override fun invoke(it: PasswordChangeResult) = Unit
}
