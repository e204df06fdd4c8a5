package app.accountlist

import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import app.config.EndpointConfig

internal class FailureHandlerCallback(
    private val viewModel: AccountListViewModel
) : (PasswordChangeResult) -> Unit {
    override fun invoke(failure: PasswordChangeResult) {
        if (failure is PasswordChangeResult.Unauthorized) {
            viewModel.loadExpiration()
            viewModel.postAnalyticsEvent.execute(
                AnalyticsEvent(
                    "Local_block",
                    "server_name",
                    EndpointConfig.server
                )
            ).subscribe(ResultDiscardCallback)
        } else {
            viewModel.resetSelection()
        }
    }
}
