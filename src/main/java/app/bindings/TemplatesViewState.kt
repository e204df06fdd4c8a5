/*
 * Holds no view state: restore returns this holder, and save and apply do nothing.
 */
package app.bindings

import android.os.Bundle
import app.viewstate.ViewStateHolder

internal class TemplatesViewState : ViewStateHolder<TemplateListView> {

    override fun restoreState(savedViewState: Bundle?): ViewStateHolder<TemplateListView> =
        this

    override fun saveState(out: Bundle) { }

    override fun apply(view: TemplateListView?, retained: Boolean) { }
}
