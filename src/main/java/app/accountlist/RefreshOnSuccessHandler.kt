/*
 * On a Unit result, asks the view model's appNavigator to open the root controller.
 */
package app.accountlist

internal class RefreshOnSuccessHandler(
    private val viewModel: AccountListViewModel,
) : Function1<Unit, Unit> {
    override fun invoke(result: Unit) {
        viewModel.appNavigator.openRootController()
    }
}
