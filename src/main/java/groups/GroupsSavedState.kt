/*
 * Saves a list of groups and an integer state into a Bundle and restores them, then redraws the
 * groups on the view only when the state equals 2.
 */
package groups

import android.os.Bundle
import app.model.GroupModel
import app.viewstate.ViewStateHolder

class GroupsSavedState : ViewStateHolder<GroupsView> {

    companion object {
        /**
         * The class name prefix keeps these keys apart from other entries in the same Bundle.
         */
        private val KEY_GROUPS = GroupsSavedState::class.java.name + "KeyGroups"
        private val KEY_STATE = GroupsSavedState::class.java.name + "KeyState"
    }

    private var groups: ArrayList<GroupModel> = ArrayList()
    private var state: Int = 0

    /**
     * A null bundle returns null, meaning nothing was restored; otherwise this same holder is
     * returned.
     */
    override fun restoreState(bundle: Bundle?): ViewStateHolder<GroupsView>? {
        if (bundle == null) {
            return null
        }
        // A missing list becomes empty and a missing state becomes 0, so apply then shows nothing.
        groups = bundle.getParcelableArrayList(KEY_GROUPS) ?: ArrayList()
        state = bundle.getInt(KEY_STATE, 0)
        return this
    }

    override fun saveState(out: Bundle) {
        out.putParcelableArrayList(KEY_GROUPS, groups)
        out.putInt(KEY_STATE, state)
    }

    override fun apply(view: GroupsView?, dataChanged: Boolean) {
        if (state == 2 && view != null) {
            view.showGroups(groups)
        }
    }
}
