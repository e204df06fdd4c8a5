package app.bindings

import app.mvp.MvpView

interface TemplateListView : MvpView {
    fun showTemplates(templateModels: List<TemplateModel>)
    fun showLoading()
    fun showEmpty()
}
