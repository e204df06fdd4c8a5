package app.bindings

import com.hannesdorfmann.mosby3.mvp.MvpView

interface TemplateListView : MvpView {
    fun showTemplates(templateModels: List<TemplateModel>?)
    fun showLoading()
    fun showEmpty()
}
