/*
 * Routes a PasswordChangeResult: Unauthorized loads expiration info and posts a Local_block
 * analytics event, and any other result clears the selected account.
 */
package app.accountlist

import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import app.config.EndpointConfig

internal class FailureHandlerCallback(
    private val viewModel: AccountListViewModel
) : (PasswordChangeResult) -> Unit {
    override fun invoke(failure: PasswordChangeResult) {
        if (failure is PasswordChangeResult.Unauthorized) {
            viewModel.loadExpirationInfo()
            // The analytics outcome goes to ResultDiscardCallback, so a failed post does not
            // change the flow.
            viewModel.postAnalyticsEvent.setEvent(
                AnalyticsEvent(
                    "Local_block",
                    "server_name",
                    EndpointConfig.server
                )
            ).execute(ResultDiscardCallback)
        } else {
            viewModel.clearSelectedAccount()
        }
    }
}
