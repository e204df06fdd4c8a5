/*
 * Declares a presenter for an ObjectListView that can show a template's bindings for an optional
 * item.
 */
package app.bindings

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface BindingsView : MvpPresenter<ObjectListView> {
    fun showBindings(templateModel: TemplateModel, itemModel: ItemModel?)
}
