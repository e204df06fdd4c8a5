/*
 * Shows geofences in a RecyclerView and turns row actions (select, edit, copy, delete, toggle
 * visibility, details, map) into presenter calls. It forwards selection, progress and group
 * display to targetController whenever that is a GeoFencesListView. The selected item and its
 * position are copied into GeoFencesViewState. Pause and resume hooks raise
 * pendingSelectionScroll, and the next showGeoFences then replays that saved selection once. A
 * request stored by onGeoFenceSelected is likewise applied on the next list delivery. binding,
 * itemsAdapter and linearLayoutManager are lateinit, so onCreateView must run before any call that
 * touches the adapter.
 */
package geofence2

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.ControllerHost
import app.appupdate.StringCallback
import app.binding.ControllerGeofencesBinding
import app.controller.BaseController
import app.map.model.MutableCameraPosition
import app.model.GeoFenceWithVisibleState
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.presentation.MainActivity
import geofences.GeoFencesBaseController
import geofences.GeoFencesListView
import geofences.GeoFencesPagerAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class GeoFenceListFragment<T> :
    GeoFencesBaseController<GeoFenceListView, GeoFencePresenter, GeoFencesViewState>,
    GeoFenceListView,
    GeoFencesPagerAdapter.GeoFencesDependent,
    ControllerHost
        where T : BaseController, T : GeoFencesListView {

    // Highlighted row, matched by id and resourceId; onGeoFenceRemoved clears it when the matching
    // item is reported.
    private var selectedGeoFence: GeoFenceWithVisibleState? = null
    // Raised by setResumed(false), onResumeView and onActivityPaused; showGeoFences consumes it
    // once and lowers it.
    private var pendingSelectionScroll = false
    // Held so onDestroyView can dismiss a dialog that is still open.
    private var deleteConfirmDialog: AlertDialog? = null
    private var searchCallback: StringCallback? = null
    // Mirrors the last setResumed call that found a view; onAttach calls setResumed(true) only
    // while this is false.
    private var paused = false
    private lateinit var binding: ControllerGeofencesBinding
    private lateinit var itemsAdapter: GeofenceListAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    // Deferred selection: applied and then cleared by the next showGeoFences.
    private var geoFenceToSelect: GeoFenceWithVisibleState? = null
    // Starts true; only disableItemClicks changes it, and edit, copy and the access dialog pass it
    // to the presenter.
    private var hasAccessRights = true
    // Access per resourceId; showDescription treats a missing key as false.
    private var resourcesWithAccess: Map<Long, Boolean> = LinkedHashMap()

    // Stores the listener as targetController, which every forwarded call reaches through a
    // GeoFencesListView cast.
    constructor(listener: T) : super() {
        targetController = listener
    }

    constructor(args: Bundle) : super(args)

    // Only the positive button reaches the presenter; cancel just closes the dialog.
    private fun showDeleteDialog(geoFence: GeoFenceWithVisibleState) {
        deleteConfirmDialog = MaterialAlertDialogBuilder(activity!!)
            .setMessage(getString(R.string.question_delete_geofence))
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->

            }.setPositiveButton(getString(R.string.delete)) { _, _ ->
                presenter.deleteGeoFence(geoFence)
            }.show()
    }

    // Nothing is selected here: the item waits until showGeoFences receives a list that contains
    // it.
    override fun onGeoFenceSelected(item: GeoFenceWithVisibleState) {
        geoFenceToSelect = item
    }

    override fun showGeoFences(geoFences: List<GeoFenceWithVisibleState>) {
        itemsAdapter.setItems(geoFences)
        // An empty list skips this check, so the current selection survives an empty delivery.
        if (geoFences.isNotEmpty()) {
            selectedGeoFence?.let {
                // The selection counts as present only when both id and resourceId match;
                // otherwise onGeoFenceRemoved clears it.
                if (geoFences.none { geoFence ->
                        geoFence.id == it.id && geoFence.resourceId == it.resourceId
                    }) {
                    onGeoFenceRemoved(it)
                }
            }
        }

        // Restores the selection kept in the view state
        if (pendingSelectionScroll) {
            (viewState as? GeoFencesViewState)?.let {
                val selected = it.item
                val position = it.position
                // onGeoFenceRemoved stores position -1 and a null item, so a cleared selection
                // fails this check and is not restored.
                if (selected != null && position != null) {
                    selectGeoFence(selected, position)
                }
            }
            // Lowered even when nothing was restored, so each pause allows a single restore
            // attempt.
            pendingSelectionScroll = false
        }

        geoFenceToSelect?.let {
            if (geoFences.isNotEmpty()) {
                // With duplicate matches the last one wins: matches at 2 and 5 select index 5.
                val index =
                    geoFences.indexOfLast { geoFence ->
                        geoFence.id == it.id && geoFence.resourceId == it.resourceId
                    }

                if (index >= 0) {
                    selectGeoFence(it, index)
                }
            }
            // Dropped whether or not a match was found, so a missed request is never retried.
            geoFenceToSelect = null
        }
        (targetController as? GeoFencesListView)?.showGroups(geoFences)
    }

    override fun onItemCountChanged(count: Int) {
    }

    // Does nothing while there is no view; going inactive also queues a selection restore for the
    // next list.
    fun setResumed(resumed: Boolean) {
        val view = view
        view?.let { view ->
            if (!resumed) {
                pendingSelectionScroll = true
            }
            paused = !resumed
        }
    }

    // Sets up the lateinit binding, adapter and layout manager that the other methods rely on.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ControllerGeofencesBinding.inflate(inflater, container, false)

        itemsAdapter = GeofenceListAdapter(binding.root.context)
        linearLayoutManager = LinearLayoutManager(binding.root.context)

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = itemsAdapter
        // Any scroll-state change, including the start of a drag, hides the keyboard.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideKeyboard()
            }
        })
        // The adapter reports a position, and the pager tab with that index is selected.
        itemsAdapter.positionCallback = { position ->
            (targetController as? GeoFencesListView)?.selectPageTab(position)
        }
        // Each menu action hides the keyboard before doing anything else.
        itemsAdapter.menuListener = object : GeofenceListAdapter.GeofenceMenuListener {
            override fun createNotification(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                // Skipped while the fragment is detached, because the presenter needs a Context.
                activity?.let {
                    presenter.showGeoFenceOnMap(it, item)
                }
            }

            override fun showDescription(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                // A null description becomes an empty string, and the access flag comes from
                // resourcesWithAccess.
                presenter.updateGeoFenceDetails(
                    item.name,
                    item.description.orEmpty(),
                    item.resourceId,
                    item.id,
                    resourcesWithAccess[item.resourceId] ?: false
                )
            }

            override fun delete(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                showDeleteDialog(item)
            }

            override fun edit(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                presenter.editGeoFence(
                    this@GeoFenceListFragment,
                    item,
                    hasAccessRights = hasAccessRights
                )
            }

            override fun copyGeofence(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                // Copy goes through the edit path, differing only in isCopyAction = true.
                presenter.editGeoFence(
                    this@GeoFenceListFragment,
                    item,
                    hasAccessRights = hasAccessRights,
                    isCopyAction = true
                )
            }

            override fun makeVisible(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                // Passes isEditAction false and the inverse of the current visibility as
                // fromBeginning; a visible item passes false.
                presenter.makeGeoFenceVisible(item, false, !item.isVisible)
            }

            override fun onRowClicked(item: GeoFenceWithVisibleState, positionInList: Int) {
                hideKeyboard()
                selectGeoFence(item, positionInList)
            }
        }

        return binding.root
    }

    override fun onDestroyView(view: View) {
        // Dismissed before the view goes away, so the dialog does not outlive it.
        deleteConfirmDialog?.dismiss()
        super.onDestroyView(view)
    }

    override fun createPresenter(): GeoFencesPresenter = appComponent.provideSupportPresenter()

    // Also drops hasAccessRights, and later edit, copy and access-dialog requests carry that false
    // value.
    override fun disableItemClicks() {
        itemsAdapter.notificationsAllowed = false
        hasAccessRights = false
    }

    override fun onNewViewStateInstance() {
    }

    override fun createViewState(): GeoFencesViewState = GeoFencesViewState()

    // Order: record the selection, notify the target, then highlight the row and scroll it to the
    // top. A hidden item is made visible; a visible one opens after 300 ms. Last, the presenter is
    // told and the view state is saved.
    fun selectGeoFence(item: GeoFenceWithVisibleState, positionInList: Int) {
        selectedGeoFence = item
        (targetController as? GeoFencesListView)?.onGroupSelected(item)

        itemsAdapter.selectPosition(positionInList)
        linearLayoutManager.scrollToPositionWithOffset(positionInList, 0)

        if (!item.isVisible) {
            (targetController as? GeoFencesListView)?.hideProgress()
            presenter.makeGeoFenceVisible(item)
        } else {
            // If there is no view, nothing is posted and openGeoFence is not called.
            view?.postDelayed({
                openGeoFence(item)
            }, 300)
        }
        presenter.selectGeoFence(item)
        (viewState as? GeoFencesViewState)?.let {
            it.position = positionInList
            // Sets isVisible on the item object itself, so the stored state treats it as visible
            // even when it was hidden a moment ago.
            item.isVisible = true
            it.item = item
        }
    }

    // Requires the host activity to be a MainActivity.
    override fun showUpdateError() {
        (activity!! as MainActivity).showCriticalMessage(resources!!.getString(
            R.string.geofence_update_error)) {
        }
    }

    override fun setCallback(callback: StringCallback) {
        searchCallback = callback
    }

    override fun showVisibilityError() {
        (targetController as? GeoFencesListView)?.showProgress()
        (activity!! as MainActivity).showCriticalMessage(resources!!.getString(
            R.string.geofence_update_visibility_error)) {
        }
    }

    // Filters on every change, but onSearchStarted fires only at length 1. Typing "ab" fires it
    // once, at "a"; deleting back to "a" fires it again.
    override fun onQueryChanged(query: String) {
        itemsAdapter.getFilter().filter(query)
        if (query.length == 1) {
            presenter.onSearchStarted()
        }
    }

    override fun onResumeView() {
        pendingSelectionScroll = true
    }

    override fun onGeoFenceRemoved(item: GeoFenceWithVisibleState) {
        // Reacts only when both id and resourceId match the selection. It then resets the view
        // state to -1 and null, and clears the adapter highlight with -1.
        if (selectedGeoFence != null && (selectedGeoFence!!.id == item.id) &&
            selectedGeoFence!!.resourceId == item.resourceId) {
            selectedGeoFence = null
            (targetController as? GeoFencesListView)?.showGroup(item)

            (viewState as? GeoFencesViewState)?.let {
                it.position = -1
                it.item = null
            }
            itemsAdapter.selectPosition(-1)
        }
    }

    override fun showLoadingIndicator() {
        (targetController as? GeoFencesListView)?.showEmpty()
    }

    // Leaves itemsAdapter.checkedStates holding the previous map.
    override fun clearAccessMap() {
        resourcesWithAccess = emptyMap()
    }

    override fun setResourcesWithAccess(resourcesWithAccess: Map<Long, Boolean>) {
        // The adapter receives the same map reference that this field holds.
        this.resourcesWithAccess = resourcesWithAccess
        itemsAdapter.checkedStates = this.resourcesWithAccess
    }

    override fun showGeoFenceDetails(geoFence: GeoFenceDetails) {
        (targetController as? GeoFencesListView)?.showDetails(geoFence)
    }

    override fun onSearchFinished(showAll: Boolean) {
        presenter.setShowAll(showAll)
    }

    // Passes the given MutableCameraPosition, with the current access flag, to the presenter's
    // access dialog.
    override fun setSortOrder(sortOrder: MutableCameraPosition?) {
        presenter.openGeoFenceAccessDialog(
            this,
            hasAccessRights,
            sortOrder
        )
    }

    // Sends the group click first, then shows progress on the target.
    override fun openGeoFence(item: GeoFenceWithVisibleState) {
        (targetController as? GeoFencesListView)?.onGroupClick(item)
        (targetController as? GeoFencesListView)?.showProgress()
    }

    // Turns adapter notifications back on; hasAccessRights keeps its current value.
    override fun enableItemClicks() {
        itemsAdapter.notificationsAllowed = true
        itemsAdapter.notificationsAllowed = true
    }

    override fun setActive(active: Boolean) {
        setResumed(active)
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)

        pendingSelectionScroll = true
    }

    // Returns null while detached; otherwise the count is formatted into the
    // search_among_geo_fences string.
    override fun getSearchTitle(count: Int): String? {
        return if (activity != null) {
            String
                .format(
                    activity!!.getResources().getString(R.string.search_among_geo_fences),
                    count
                )
        } else null
    }

    // The resume step runs before super.onAttach, and presenter.flush runs after it.
    override fun onAttach(view: View) {
        if (!paused) {
            setResumed(true)
        }
        super.onAttach(view)

        presenter.flush()
    }
}
