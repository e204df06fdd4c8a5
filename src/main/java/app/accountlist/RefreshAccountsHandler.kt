/*
 * After a Unit result, runs the view model's doPostInitialization and sends its outcome to a
 * RefreshResultHandler.
 */
package app.accountlist

internal class RefreshAccountsHandler(
    private val viewModel: AccountListViewModel,
) : Function1<Unit, Unit> {
    override fun invoke(result: Unit) {
        viewModel.doPostInitialization.execute(RefreshResultHandler(viewModel))
    }
}
