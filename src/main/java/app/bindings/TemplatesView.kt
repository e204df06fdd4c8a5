/*
 * Presenter contract for `TemplateListView` that loads templates, optionally with one preselected.
 */
package app.bindings

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface TemplatesView : MvpPresenter<TemplateListView> {

    /**
     * loads list of templates
     */
    fun showTemplates(selectedTemplate: TemplateModel? = null)
}
