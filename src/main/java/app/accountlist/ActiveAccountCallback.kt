/*
 * With the active account known, adds a login for the token, which may be null, and passes the
 * result to SwitchAccountResultCallback.
 */
package app.accountlist

import com.jalberix.bravaro.domain.entities.AppAccount

internal class ActiveAccountCallback(
    private val viewModel: AccountListViewModel,
    private val token: String?,
    private val forceReload: Boolean
) : (AppAccount) -> Unit {
    override fun invoke(activeAccount: AppAccount) {
        viewModel.addAccount.setLogin(token).execute(SwitchAccountResultCallback(viewModel, forceReload, activeAccount))
    }
}
