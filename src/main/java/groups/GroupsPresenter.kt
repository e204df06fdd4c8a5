package groups

import app.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Промежуточный слой между данными и View
 * Реализует логику отображения
 * Связывает View между Interactors/Repositories
 * Вызывает методы View, распределяет действия по Interactors
 */
interface GroupsPresenter : MvpPresenter<GroupsView> {

    /**
     * Start\continue groups items loading.
     */
    fun loadGroupsItems(showLoading: Boolean = true)

    /**
     * Reload groups.
     */
    fun reloadGroups()

    /**
     * Either coordinate may be null, while GroupsView.moveToPoint accepts only non-null values.
     */
    fun setCenter(latitude: Double?, longitude: Double?)

    /**
     * Show message if empty list returned.
     */
    fun showEmptyView()

    /**
     * Show message if error returned.
     */
    fun showMessage(message: String)

    /**
     * Delete group from list.
     */
    fun deleteGroup(groupId: Long)

    fun showProgress()

    fun hideLoading()

    fun onLoadStarted()

    fun showCreateDialog()

    /**
     * Takes the same UnitModel type that GroupActionListener.onGroupClick delivers.
     */
    fun openGroup(unit: UnitModel)

    /**
     * Returns true when a filter is currently active.
     */
    fun hasActiveFilter(): Boolean

    fun updateSelection(id: Long?, activeAccId: Long?)

    /** Clear all selections. */
    fun clearSelection()

    /** Delete multiple selected groups at once. */
    fun deleteGroups(ids: LongArray)
}
