/*
 * Declares a screen listing report templates, with loading and empty states.
 */
package app.bindings

import app.appupdate.BaseView

interface TemplateListView : BaseView {
    fun showTemplates(templateModels: List<TemplateModel>?)
    fun showLoading()
    fun showEmpty()
}
