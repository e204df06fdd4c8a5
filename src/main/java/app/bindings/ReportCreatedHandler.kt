/*
 * Ignores the result it receives and loads the report once a REPORT_READY event arrives through
 * the presenter.
 */
package app.bindings

import app.event.EventType
import password.PasswordChangeResult

internal class ReportCreatedHandler(private val presenter: ReportPresenter) : (PasswordChangeResult) -> Unit {
    override fun invoke(p1: PasswordChangeResult) {
        presenter.subscribeToEvent(EventType.REPORT_READY) {
            presenter.loadReport()
        }
    }
}
