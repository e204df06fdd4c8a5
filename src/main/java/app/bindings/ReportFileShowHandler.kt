/*
 * Shows a report result's file as the title on the view reached through the presenter's withView.
 */
package app.bindings

import com.jalberix.bravaro.domain.entities.reports.ReportResult

internal class ReportFileShowHandler(private val presenter: ReportPresenter) : (ReportResult) -> Unit {
    override fun invoke(result: ReportResult) {
        presenter.withView {
            it.showTitle(result.file)
        }
    }
}
