package app.bindings

import app.mvp.MvpPresenter

interface BindingsView : MvpPresenter<ObjectListView> {
    fun showBindings(templateModel: TemplateModel, itemModel: ItemModel)
}
