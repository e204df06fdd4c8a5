/*
 * A ViewStateHolder for ObjectListView that saves, restores and applies nothing; restoreState
 * returns the same instance.
 */
package app.bindings

import android.os.Bundle
import app.viewstate.ViewStateHolder

class NoOpStateSaver : ViewStateHolder<ObjectListView> {
    override fun restoreState(bundle: Bundle?): ViewStateHolder<ObjectListView> = this
    override fun apply(view: ObjectListView?, isSelected: Boolean) {}
    override fun saveState(out: Bundle) {}
}
