/*
 * Passes the Boolean result unchanged to the navigator's openRootController.
 */
package app.accountlist

internal class LocalBlockFlagCallback(
    private val viewModel: AccountListViewModel
) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        viewModel.appNavigator.openRootController(loading)
    }
}
