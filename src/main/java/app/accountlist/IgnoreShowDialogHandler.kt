/*
 * Dialog callback for an Account that performs no action at all.
 */
package app.accountlist

import android.accounts.Account

internal object IgnoreShowDialogHandler : Function1<Account, Unit> {
    override fun invoke(it: Account) {
    }
}
