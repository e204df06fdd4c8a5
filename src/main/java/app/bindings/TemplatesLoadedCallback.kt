/*
 * Sends loaded templates to the presenter's view: an empty list calls showLoading, and any other
 * list is mapped to TemplateModel values and shown.
 */
package app.bindings

import app.mapper2.toTemplateModels
import com.jalberix.bravaro.domain.entities.reports.Template

internal class TemplatesLoadedCallback(private val presenter: TemplatesPresenter)
    : (List<Template>) -> Unit {
    override fun invoke(templates: List<Template>) {
        onTemplatesLoaded(templates)
    }

    fun onTemplatesLoaded(templates: List<Template>) {
        presenter.withView { view ->
            when {
                templates.isEmpty() -> view.showLoading()
                else -> view.showTemplates(templates.toTemplateModels())
            }
        }
    }
}
