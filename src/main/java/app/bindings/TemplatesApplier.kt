/*
 * Stores fetched templates on the presenter as models, all inside withView. It resets execution
 * properties to defaults when the list is empty or no template has the current template's name.
 */
package app.bindings

import app.mapper2.toTemplateModels
import com.jalberix.bravaro.domain.entities.reports.Template

internal class TemplatesApplier(private val presenter: ReportPresenter) : (List<Template>) -> Unit {
    override fun invoke(templates: List<Template>) {
        presenter.withView {
            if (templates.isEmpty()) {
                presenter.templates = ArrayList()
                presenter.restoreExecutionProperties(null, null, false, null)
            } else {
                val items = templates.toTemplateModels(
                )

                presenter.templates = items

                // falls back to defaults when the current template is no longer present
                val template = presenter.templates?.firstOrNull { model ->
                    model.name == presenter.currentTemplate?.name
                }

                // Example: the current template is named A and the fetched names are B and C, so
                // nothing matches and the properties are reset; a match leaves them unchanged.
                if (template == null) {
                    presenter.restoreExecutionProperties(null, null, false, null)
                }
            }
        }
    }
}
