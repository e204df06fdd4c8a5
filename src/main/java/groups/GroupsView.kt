/*
 * Contract the groups presenter drives: delivering groups, map centring, errors, refresh,
 * progress, empty state and item editability.
 */
package groups

import app.appupdate.BaseView
import app.model.GroupModel

/**
 * Group view interface.
 */
interface GroupsView : BaseView {

    fun showGroups(groups: List<GroupModel>)

    fun moveToPoint(latitude: Double, longitude: Double)

    fun showError()

    fun onRefresh()

    fun setProgressVisible(shows: Boolean)

    fun showEmptyState()

    /** Update editability of group items. */
    fun setEditable(editable: Boolean)
}
