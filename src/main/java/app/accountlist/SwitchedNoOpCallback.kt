/*
 * Accepts any PasswordChangeResult and returns Unit without touching any state.
 */
package app.accountlist

import password.PasswordChangeResult

internal object SwitchedNoOpCallback : (PasswordChangeResult) -> Unit {
    override fun invoke(it: PasswordChangeResult) = Unit
}
