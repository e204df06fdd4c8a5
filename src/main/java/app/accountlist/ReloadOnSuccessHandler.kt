/*
 * For a Unit result, calls runPostInitialization on the view model.
 */
package app.accountlist

internal class ReloadOnSuccessHandler(
    private val viewModel: AccountListViewModel,
) : Function1<Unit, Unit> {
    override fun invoke(result: Unit) {
        viewModel.runPostInitialization()
    }
}
