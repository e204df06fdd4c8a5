package app.bindings

import android.os.Bundle
import app.viewstate.ViewStateHolder

internal class TemplatesViewState : ViewStateHolder<TemplateListView> {

    override fun restoreInstanceState(savedViewState: Bundle?): ViewStateHolder<TemplateListView> =
        this

    override fun saveInstanceState(out: Bundle) { }

    override fun apply(view: TemplateListView?, retained: Boolean) { }
}
