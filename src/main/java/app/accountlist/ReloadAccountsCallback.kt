/*
 * Reloads the account list using the view model's current autoLogin value.
 */
package app.accountlist

internal class ReloadAccountsCallback(
    private val viewModel: AccountListViewModel
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        viewModel.loadAccounts(viewModel.autoLogin)
    }
}
