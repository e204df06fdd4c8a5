package app.bindings

import app.mvp.MvpView

interface ObjectListView : MvpView {
    fun showObjects(itemModels: List<ItemModel>)
    fun showEmpty()
}
