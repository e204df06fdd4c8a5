package app.bindings

import com.hannesdorfmann.mosby3.mvp.MvpView

interface ObjectListView : MvpView {
    fun showObjects(itemModels: List<ItemModel>)
    fun showEmpty()
}
