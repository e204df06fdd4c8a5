/*
 * Account click handler that does nothing with the given Account.
 */
package app.accountlist

import android.accounts.Account

internal object IgnoreAccountItemClickHandler : Function1<Account, Unit> {
    override fun invoke(it: Account) {
    }
}
