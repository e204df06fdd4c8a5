/*
 * Loads report templates through the use case, and fold routes a failure to TemplatesErrorCallback
 * and a list to TemplatesLoadedCallback, both bound to this presenter. After a view attaches, each
 * REPORT_TEMPLATES_UPDATE event reloads the list.
 */
package app.bindings

import app.appupdate.BasePresenter
import app.event.EventSubscriber
import app.event.EventType
import app.reports.usecase.ReportTemplatesUseCase

internal class TemplatesPresenter(
    private val getTemplates: ReportTemplatesUseCase,
    private val eventSubscriber: EventSubscriber
) : BasePresenter<TemplateListView>(eventSubscriber), TemplatesView {

    override fun showTemplates(selectedTemplate: TemplateModel?) {
        getTemplates.execute {
            it.fold(
                TemplatesErrorCallback(this),
                TemplatesLoadedCallback(this)
            )
        }
    }

    override fun attachView(view: TemplateListView) {
        super.attachView(view)

        subscribeToEvent(EventType.REPORT_TEMPLATES_UPDATE) {
            showTemplates()
        }
    }
}
