/*
 * Logs a fixed failure message, then turns off the view's refreshing indicator; the error value is
 * never read.
 */
package app.units

import password.PasswordChangeResult
import app.resources2.Logger

internal class UpdateFailureHandler(
    private val presenter: MonitoringPresenter
) : Function1<PasswordChangeResult, Unit> {

    override fun invoke(error: PasswordChangeResult) = Logger.log("Update Data Flags Failure")
        .also { presenter.withView { it.setRefreshing(false) } }
}
