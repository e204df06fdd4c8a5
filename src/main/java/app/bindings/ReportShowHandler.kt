/*
 * Hands the received result and the view to the presenter's showReportState inside withView.
 */
package app.bindings

import password.PasswordChangeResult

internal class ReportShowHandler(private val presenter: ReportPresenter) : (PasswordChangeResult) -> Unit {
    override fun invoke(p1: PasswordChangeResult) {
        presenter.withView {
            presenter.showReportState(it, p1)
        }
    }
}
