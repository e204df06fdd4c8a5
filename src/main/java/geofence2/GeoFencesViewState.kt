/*
 * Keeps the list screen's selected item and position across Bundle save and restore, and replays a
 * position change to the view when applied.
 */
package geofence2

import android.os.Bundle
import app.model.GeoFenceWithVisibleState
import app.viewstate.ViewStateHolder

class GeoFencesViewState : ViewStateHolder<GeoFenceListView> {

    var item: GeoFenceWithVisibleState? = null
    private var state: Int = 0
    var position: Int = -1

    /**
     * A null bundle returns null, meaning there is nothing to restore. Otherwise the fields are
     * filled and this holder is returned.
     */
    override fun restoreState(state: Bundle?): ViewStateHolder<GeoFenceListView>? {
        if (state == null) {
            return null
        }
        position = state.getInt(KEY_POSITION)
        item = state.getParcelable(KEY_ITEM)
        return this
    }

    override fun saveState(out: Bundle) {
        out.putInt(KEY_STATE, state)
        out.putInt(KEY_POSITION, position)
        out.putParcelable(KEY_ITEM, item)
    }

    /**
     * The view is notified only when state is 2. A null view skips the call.
     */
    override fun apply(view: GeoFenceListView?, animate: Boolean) {
        val targetState = state
        when {
            targetState == 2 -> view?.onItemCountChanged(position)
        }
    }

    companion object {
        /**
         * Keys are prefixed with the class's full name so they don't clash with other entries in
         * the same Bundle.
         */
        private val KEY_STATE = GeoFencesViewState::class.java.name + "KeyState"
        private val KEY_POSITION = GeoFencesViewState::class.java.name + "KeyPosition"
        private val KEY_ITEM = GeoFencesViewState::class.java.name + "KeyItem"
        const val VERSION = 8
    }
}
