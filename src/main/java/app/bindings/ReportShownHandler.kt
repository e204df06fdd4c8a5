/*
 * Notifies observers with REPORT_SHOWN, then calls showError on the view; the received result
 * itself is not read.
 */
package app.bindings

import app.event.EventType
import password.PasswordChangeResult

internal class ReportShownHandler(private val presenter: ReportPresenter) : (PasswordChangeResult) -> Unit {
    override fun invoke(it: PasswordChangeResult) {
        presenter.eventObservable.notify(EventType.REPORT_SHOWN)
        presenter.withView { view ->
            view.showError()
        }
    }
}
