/*
 * Declares a screen that lists item models or shows an empty state.
 */
package app.bindings

import app.appupdate.BaseView

interface ObjectListView : BaseView {
    fun showObjects(itemModels: List<ItemModel>)
    fun showEmpty()
}
