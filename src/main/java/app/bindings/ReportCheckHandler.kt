/*
 * Loads the report at once when given true; otherwise waits for a REPORT_READY event and loads it
 * then.
 */
package app.bindings

import app.event.EventType

internal class ReportCheckHandler(private val presenter: ReportPresenter) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            presenter.loadReport()
        } else {
            presenter.subscribeToEvent(EventType.REPORT_READY) {
                presenter.loadReport()
            }
        }
    }
}
