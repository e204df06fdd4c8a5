/*
 * Shows geofence groups and their child geofences in a RecyclerView, sends each row action from
 * the adapter to the presenter or to the parent controller, and keeps the current selection so it
 * can be applied again after a reload. onCreateView builds the adapter, layout manager and
 * listeners, so it must run before any selection or showGroups call touches those lateinit fields.
 * The presenter answers through view methods such as showGroups, showDetails and
 * updateCheckedState, and most results are passed on to the parent controller when it implements
 * GeoFencesListView. The flags dataChanged and pendingGeoFence are set by lifecycle, search and
 * selection events and are used up by the next showGroups call.
 */
package app.geofences

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.ControllerHost
import app.appupdate.StringCallback
import app.binding.GeofencesGroupsBinding
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.presentation.MainActivity
import app.controller.BaseController
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import geofences.GeoFencesBaseController
import geofences.GeoFencesListView
import geofences.GeoFencesPagerAdapter
import app.map.model.MutableCameraPosition
import app.model.GeoFenceWithVisibleState

/**
 * List controller whose type parameter T must be both a BaseController and a GeoFencesListView; an
 * instance built with one becomes the target controller.
 */
class GeoFenceListFragment<T> : GeoFencesBaseController<GeofenceListView, GeofenceEditView, GeofenceListState>, GeofenceListView, GeoFencesPagerAdapter.GeoFencesDependent, ControllerHost
        where T : BaseController, T : GeoFencesListView {

    // At most one of selectedGeoFence and selectedGroup is non-null after a selection, because
    // each select method clears the other.
    private var selectedGeoFence: GeoFenceWithVisibleState? = null
    private var selectedGroup: GeoFencesGroupModel? = null

    private lateinit var binding: GeofencesGroupsBinding
    private var listener: StringCallback? = null
    private var deleteGeoFenceDialog: AlertDialog? = null
    private var deleteGroupDialog: AlertDialog? = null
    private lateinit var itemsAdapter: GeofenceGroupsAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    // Geofence asked for before its list arrived; the next showGroups call tries to select it and
    // then clears it, whether or not it was found.
    private var pendingGeoFence: GeoFenceWithVisibleState? = null
    // Becomes false after showEmptyState and true again after dismiss, and is passed to the
    // presenter's editor calls.
    private var listEnabled = true
    // Makes onLayoutReady do its work only on the first global layout.
    private var initialScrollPending = true

    // Edit access keyed by resourceId; a missing key is read as false by the edit and description
    // callbacks.
    private var resourcesWithAccess: Map<Long, Boolean> = LinkedHashMap()
    private var listVisible = true
    // Set by onActivityResumed, onSearchFinished and setDataRefreshEnabled(false); showGroups then
    // restores the saved selection and clears it.
    private var dataChanged = false

    constructor(listener: T) : super() {
        targetController = listener
    }

    // Restore path: no target controller is set here.
    constructor(args: Bundle) : super(args)

    override fun createPresenter(): GeoFencesPresenter {
        return appComponent.provideHomeRepository()
    }

    override fun createViewState(): GeofenceListState {
        return GeofenceListState()
    }

    // Needs the controller to be attached to a MainActivity with resources; the !! and the cast
    // throw otherwise.
    override fun showLoading() {
        (activity!! as MainActivity).showCriticalMessage(resources!!.getString(R.string.geofence_update_error)) {
        }
    }

    override fun setCallback(listener: StringCallback) {
        this.listener = listener
    }

    // Records the geofence and its row in both the fields and the view state, so showGroups can
    // select it again after the data reloads.
    fun selectGeoFence(item: GeoFenceWithVisibleState, i: Int) {
        selectedGeoFence = item
        selectedGroup = null
        (parentController as? GeoFencesListView)?.onGroupSelected(item)
        viewState?.position = i
        viewState?.geofence = item
        viewState?.group = null
        itemsAdapter.selectPosition(i)
        // Offset 0 puts row i at the top edge of the list, not merely somewhere on screen.
        linearLayoutManager.scrollToPositionWithOffset(i, 0)
        // Selecting a hidden geofence also asks the presenter to make it visible, after telling
        // the parent to hide its progress.
        if (!item.isVisible) {
            (parentController as? GeoFencesListView)?.hideProgress()
            presenter.makeGeoFenceVisible(item)
        }
        presenter.removeGeofence(item)
    }

    override fun hideLoading() {
        (parentController as? GeoFencesListView)?.showProgress()
        (activity!! as MainActivity).showCriticalMessage(resources!!.getString(R.string.geofence_update_visibility_error)) {
        }
    }

    // Same bookkeeping as selectGeoFence, but it stores the group and makes no visibility change.
    fun selectGeoFenceGroup(group: GeoFencesGroupModel, i: Int) {
        selectedGeoFence = null
        selectedGroup = group
        (parentController as? GeoFencesListView)?.onGeoFenceClick(group)
        viewState?.position = i
        viewState?.geofence = null
        viewState?.group = group
        itemsAdapter.selectPosition(i)
        linearLayoutManager.scrollToPositionWithOffset(i, 0)
    }

    private fun showDeleteGeoFenceDialog(item: GeoFenceWithVisibleState) {
        // The dialog is kept in a field so onDestroyView can dismiss it.
        deleteGeoFenceDialog = DialogBuilder(activity!!)
                .setMessage(getString(R.string.question_delete_geofence))
                .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                    onDeleteGeoFenceCancelled(dialog, which)
                }
                .setPositiveButton(getString(R.string.delete)) { dialog, which ->
                    onDeleteGeoFenceConfirmed(item, dialog, which)
                }
                .show()
    }

    private fun onDeleteGeoFenceConfirmed(item: GeoFenceWithVisibleState, dialog: DialogInterface, numButton: Int) {
        presenter.showGeofenceDetails(item)
    }

    private fun onDeleteGeoFenceCancelled(dialog: DialogInterface, numButton: Int) {
    }

    private fun showDeleteGroupDialog(group: GeoFencesGroupModel) {
        deleteGroupDialog = DialogBuilder(activity!!)
                .setMessage(getString(R.string.question_delete_group_of_geofences))
                .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                    onDeleteGroupCancelled(dialog, which)
                }
                .setPositiveButton(getString(R.string.delete)) { dialog, which ->
                    onDeleteGroupConfirmed(group, dialog, which)
                }
                .show()
    }

    // Sets the adapter items first, then restores any saved selection, then handles a pending
    // request, and only after that passes the groups to the parent.
    override fun showGroups(groups: List<GeoFencesGroupModel>) {
        itemsAdapter.setItems(groups)
        // Restore the selection kept in the view state after the list was reloaded
        if (dataChanged) {
            // A saved geofence is selected again at its stored row, without checking that it is
            // still in the new list.
            if (viewState?.geofence != null && viewState?.position != null) {
                selectGeoFence(viewState?.geofence!!, viewState?.position!!)
            }
            if (viewState?.group != null && viewState?.position != null) {
                groups.forEachIndexed { _, geoFence ->
                    if (geoFence.id == viewState?.group!!.id && geoFence.resourceId == viewState?.group!!.resourceId) {
                        selectGeoFenceGroup(geoFence, 0)
                    } else {
                        for (child in geoFence.children) {
                        }
                    }
                }
            }
            // Cleared here, so the restore runs once for each time the flag is set.
            dataChanged = false
        }
        // Select a geofence that was requested before the list was loaded
        if (pendingGeoFence != null) {
            // Example: groups [A(id 1, resource 2), B(id 5, resource 2)] with a pending item of id
            // 5 and resource 2 give i = 1. With no match, or an empty list, nothing is selected.
            if (!groups.isEmpty()) {
                var i = -1
                groups.forEachIndexed { index, geoFence ->
                    if (geoFence.id == pendingGeoFence!!.id && geoFence.resourceId == pendingGeoFence!!.resourceId) {
                        // The scan does not stop at the first match, so if several entries match,
                        // the last index wins.
                        i = index
                    }
                }
                if (i >= 0) {
                    selectGeoFence(pendingGeoFence!!, i)
                }
            }
            // Cleared even when no match was found, so a request that is not found is dropped.
            pendingGeoFence = null
        }
        (parentController as? GeoFencesListView)?.showGeoFences(groups)
    }

    private fun onDeleteGroupConfirmed(group: GeoFencesGroupModel, dialog: DialogInterface, numButton: Int) {
        presenter.notifyGeofenceRemoved(group)
    }

    private fun onDeleteGroupCancelled(dialog: DialogInterface, numButton: Int) {
    }

    override  fun onDestroyView(view: View) {
        // Open confirmation dialogs are closed before the view goes away, so they do not stay on
        // the activity window without their view.
        if (deleteGeoFenceDialog != null) {
            deleteGeoFenceDialog!!.dismiss()
        }
        if (deleteGroupDialog != null) {
            deleteGroupDialog!!.dismiss()
        }
        super.onDestroyView(view)
    }

    override fun showEmptyState() {
        // Turns off select-all and marks the list disabled; dismiss reverses both.
        itemsAdapter.selectAll = false
        listEnabled = false
    }

    override fun onResumeView() {
    }

    private fun onLayoutReady() {
        // Runs on the first layout pass only; after that the listener keeps firing but does
        // nothing.
        if (initialScrollPending) {
            setDataRefreshEnabled(true)
            initialScrollPending = false
        }
    }

    override fun showDetails(geoFence: GeoFenceDetails) {
        (parentController as? GeoFencesListView)?.showDetails(geoFence)
    }

    override fun setActive(active: Boolean) {
        presenter.setProgressVisible(active)
    }

    // The field and the adapter get the same map, so edits and row rendering read the same access
    // data.
    override fun updateCheckedState(resourcesWithAccess: Map<Long, Boolean>) {
        this.resourcesWithAccess = resourcesWithAccess
        itemsAdapter.accessMap = resourcesWithAccess
    }

    override fun dismiss() {
        itemsAdapter.selectAll = true
        listEnabled = true
    }

    override fun notifyGroupChanged(group: GeoFencesGroupModel) {
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // After a resume, the next showGroups restores the saved selection.
        dataChanged = true
    }

    override fun onQueryChanged(query: String) {
        itemsAdapter.filter.filter(query)
        // Runs when the query is exactly one character long, whether the user typed the first
        // letter or deleted text down to one; longer or empty queries only filter.
        if (query.length == 1) {
            presenter.closeEditor()
        }
    }

    // Has no effect while there is no view. Passing false marks the data as changed; passing true
    // does not clear that mark.
    fun setDataRefreshEnabled(enabled: Boolean) {
        if (view != null) {
            if (!enabled) {
                dataChanged = true
            }
            listVisible = enabled
        }
    }

    override fun getSearchTitle(count: Int): String? {
        var title: String? = null
        // Returns null when detached. Otherwise the count is inserted into the format string, so
        // 12 results fill the string's placeholder with 12.
        if (activity != null) {
            title = String.format(activity!!.resources.getString(R.string.search_among_geo_fences), count)
        }
        return title
    }

    override  fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = GeofencesGroupsBinding.inflate(inflater, container, false)
        val context = binding.root.context
        linearLayoutManager =  LinearLayoutManager(context)
        itemsAdapter = GeofenceGroupsAdapter()
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter content changes.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setLayoutManager(linearLayoutManager)
        binding.recyclerView.setAdapter(itemsAdapter)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The keyboard is hidden on every scroll-state change, including dragging,
                // settling and idle.
                hideKeyboard()
            }
        })
        // Every callback except onGroupEdit hides the keyboard before acting.
        itemsAdapter.listener = object : GeofenceGroupsAdapter.GeofenceGroupListener {
            override fun onChildShow(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                val act = activity
                if (act != null) {
                    presenter.showGeofenceInfo(act, item)
                }
            }

            override fun onChildDelete(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                showDeleteGeoFenceDialog(item)
            }

            override fun onChildEdit(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                // A null description is sent as an empty string and a missing access entry as
                // false; the last argument is false here and true for the group description
                // callback.
                presenter.notifyGeofenceSaved(item.name, item.description ?: "", item.resourceId, item.id, resourcesWithAccess[item.resourceId] ?: false,false)
            }

            override fun onChildToggle(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                // Sends the opposite of the current state: a visible geofence is sent as false.
                val visible = !item.isVisible
                presenter.makeGeoFenceVisible(item, false, visible)
            }

            override fun onChildSelect(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                // Same call as onChildMove below, plus an extra true flag.
                presenter.editGeoFence(this@GeoFenceListFragment, item, listEnabled, true)
            }

            override fun onChildMove(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                presenter.editGeoFence(this@GeoFenceListFragment, item, listEnabled)
            }

            override fun onGroupEdit(item: GeoFencesGroupModel) {
                presenter.showGeofenceEditor(this@GeoFenceListFragment, item, listEnabled)
            }

            override fun onGroupShowOnMap(item: GeoFencesGroupModel) {
                hideKeyboard()
                presenter.setGeofenceVisible(item, false)
            }

            override fun onGroupCreateNotification(item: GeoFencesGroupModel) {
                hideKeyboard()
                val act = activity
                if (act != null) {
                    presenter.showGeofenceOnMap(act, item)
                }
            }

            override fun onGroupShowDescription(item: GeoFencesGroupModel) {
                hideKeyboard()
                presenter.notifyGeofenceSaved(item.name, item.description ?: "", item.resourceId, item.id, resourcesWithAccess[item.resourceId] ?: false,true)
            }

            override fun onGroupClicked(item: GeoFencesGroupModel, position: Int) {
                hideKeyboard()
                selectGeoFenceGroup(item, position)
            }

            override fun onChildPositionChanged(item: GeoFenceWithVisibleState, position: Int) {
                hideKeyboard()
                selectGeoFence(item, position)
            }

            override fun onGroupDelete(item: GeoFencesGroupModel) {
                hideKeyboard()
                showDeleteGroupDialog(item)
            }
        }
        // Each position change reported by the adapter is forwarded to the parent, which receives
        // it as a page tab index.
        itemsAdapter.onPositionChanged = { position ->  (parentController as? GeoFencesListView)?.selectPageTab(position)}
        // The listener is never removed, so it fires on every layout; onLayoutReady's flag limits
        // it to one effective run.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            onLayoutReady()
        })
        return binding.root
    }

    override fun scrollToPosition(position: Int) {
    }

    override fun onSearchFinished(show: Boolean) {
        // Any finished search, shown or not, makes the next showGroups restore the selection.
        dataChanged = true
    }

    override fun showGroupItem(group: GeoFencesGroupModel) {
        (parentController as? GeoFencesListView)?.showItemDetails(group)
    }

    override fun showGeofenceMenu(item: GeoFenceWithVisibleState) {
    }

    override fun clearSelection() {
        (parentController as? GeoFencesListView)?.showEmpty()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The presenter is flushed only after the base class has finished its own view setup.
        presenter.flush()
    }

    override fun updateGeofence(geofence: GeoFenceWithVisibleState) {
        (parentController as? GeoFencesListView)?.onGroupClick(geofence)
    }

    override fun notifyDataChanged() {
        // Only the field is reset here; the adapter keeps the map it last received from
        // updateCheckedState. Until updateCheckedState runs again, the edit and description
        // callbacks send false.
        resourcesWithAccess = emptyMap()
    }

    override fun setSortOrder(cameraPosition: MutableCameraPosition?) {
        // The camera position may be null and is passed on as it is, together with the current
        // listEnabled value.
        presenter.showEditScreen(this, listEnabled, cameraPosition)
    }

    override fun onGeoFenceSelected(item: GeoFenceWithVisibleState) {
        // Stored until the next showGroups call, which selects it if the list contains a matching
        // id and resourceId.
        pendingGeoFence = item
    }
}
