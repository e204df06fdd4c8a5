/*
 * Passes loaded block status information straight to the view model's handleLoginResult.
 */
package app.accountlist

import app.blocking.BlockStatusInfo

internal class ExpirationInfoCallback(
    private val viewModel: AccountListViewModel
) : (BlockStatusInfo) -> Unit {
    override fun invoke(localExpirationInfo: BlockStatusInfo) {
        viewModel.handleLoginResult(localExpirationInfo)
    }
}
