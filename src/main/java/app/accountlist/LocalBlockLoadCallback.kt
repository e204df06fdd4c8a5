/*
 * Clears the selected account first, then checks isFirstStart and routes its result through
 * LocalBlockResultHandler.
 */
package app.accountlist

internal class LocalBlockLoadCallback(
    private val viewModel: AccountListViewModel
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        viewModel.clearSelectedAccount()
        viewModel.isFirstStart.execute(LocalBlockResultHandler(viewModel))
    }
}
