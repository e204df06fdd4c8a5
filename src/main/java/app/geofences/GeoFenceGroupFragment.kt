/*
 * Edits an existing geofence group, or creates a new one: its name, its description and which
 * fences belong to it, with a map in a child router under a sliding panel. Fences arrive from the
 * presenter through showGeofences and go to GroupAdapter.setGroups, which sorts them and, once
 * only, seeds selectedItemIds from the ids already stored in the group. Checkbox taps change that
 * same list, and refreshSummary turns it into a count and a list of names. Saving merges the
 * selection into the stored ids with collectSelectedIds and passes the result to the presenter.
 * Selection mode swaps the scroll content for the list and rebinds the toolbar and save button
 * listeners; setSelectionMode(false) binds them back.
 */
package app.geofences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.BaseView
import app.appupdate.BasePresenterController
import app.binding.GeofenceGroupDetailsBinding
import app.binding.ItemWithCheckboxSmallerBinding
import app.features.FeatureFlags
import app.format.NameEditDialog
import app.format.SlidingPanelListener
import app.format.dpToPx
import app.format.hide
import app.format.setViewsVisible
import app.geofence3.GeoFenceDescriptionFragment
import app.map.MapController
import app.map.OnDismissListener
import app.map.OnRefreshListener
import app.map.model.MutableCameraPosition
import app.model.GeoFenceWithVisibleState
import app.widgets.OnCheckableClickListener
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout
import geofences.GeoFencesBaseController
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

/**
 * The class is its own view and also receives the name dialog, description screen and map dismiss
 * callbacks. Both constructors have to leave geoFencesGroup, canCrudNotification, name and
 * description in the same state.
 */
open class GeoFenceGroupFragment : BasePresenterController<GeofenceGroupsView, GeofenceSavePresenter>, GeofenceGroupsView,
    NameEditDialog.NameListener, OnDismissListener,
    GeoFenceDescriptionFragment.DescriptionReceiver {

    override fun createPresenter(): GeoFencesGroupPresenterImpl =
        appComponent.geoFencesGroupNavigator()

    /**
     * Pops this controller only while name is still empty, as for a new group that has never been
     * named; once a name exists the screen stays open.
     */
    override fun cancel() {
        if (name.isEmpty()) {
            router.popController(this)
        }
    }

    /**
     * false keeps the screen open and shows the update error as a critical message; true pops this
     * controller. activity and resources are force-unwrapped, so this must run while attached.
     */
    override fun setEditable(editable: Boolean) {
        if (!editable) {
            activity!!.let { (it as MainActivity).showCriticalMessage(resources!!.getString(R.string.geofence_update_error)) {} }
        } else {
            router.popController(this)
        }
    }

    /**
     * Shows fences as checkbox rows. Checks read and write the outer selectedItemIds, so the list
     * and the summary share one selection.
     */
    open inner class GroupAdapter : RecyclerView.Adapter<GroupAdapter.GroupViewHolder>() {
        private val displayedGroups = ArrayList<GeoFenceWithVisibleState>()
        private var groups: List<GeoFenceWithVisibleState> = emptyList()
        private val selectionListener = SelectionListener()
        /**
         * Makes the stored ids go into selectedItemIds once only, so a later reload from the
         * presenter does not wipe the user's checks.
         */
        private var selectionSeeded = false

        /**
         * Example: the group stores ids [3, 9] and the list holds fences 3, 5 and 9. The first
         * call sets selectedItemIds to [3, 9]. A later call with the same list keeps whatever the
         * user has checked since.
         */
        fun setGroups(groups: List<GeoFenceWithVisibleState>) {
            val positions = groups.sortedWith(ByNameComparator())

            // Fences already stored in the group start out selected
            val persistedSelectedEntities = mutableListOf<Long>()
            for (position in positions) {
                if (geoFencesGroup?.geoFencesIds?.contains(position.id) == true) {
                    persistedSelectedEntities.add(position.id)
                }
            }

            // An empty list does not use up the seed, so the stored selection still applies when
            // fences arrive later.
            if (!selectionSeeded && positions.isNotEmpty()) {
                selectedItemIds = persistedSelectedEntities.toMutableList()
                selectionSeeded = true
            }

            displayedGroups.clear()
            displayedGroups.addAll(positions)

            this.groups = positions

            // Rebinds every row, and each row re-reads selectedItemIds for its checkbox.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            holder.bind(groups[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
            val binding = ItemWithCheckboxSmallerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GroupViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return groups.size
        }

        inner class SelectionListener {
            /**
             * position indexes groups, the list last given to setGroups.
             */
            fun onItemCheckedChanged(position: Int, isChecked: Boolean) {
                val group = groups[position]
                if (isChecked) {
                    selectedItemIds.add(group.id)
                } else {
                    selectedItemIds.remove(group.id)
                }

                // The selection changes even without a view; only the counter badge needs the
                // inflated binding.
                if (view == null) {
                    return
                }

                // The badge is hidden at zero; two checked rows show "2".
                viewBinding.counterTextView.isVisible = selectedItemIds.isNotEmpty()
                viewBinding.counterTextView.text = selectedItemIds.size.toString()
            }
        }

        inner class GroupViewHolder(private val itemBinding: ItemWithCheckboxSmallerBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
            init {
                // One listener per holder. It reads adapterPosition at click time, so a recycled
                // holder reports the row it now shows.
                itemBinding.itemView.setOnCheckableClickListener(CheckableClickListener())
            }

            lateinit var item: GeoFenceWithVisibleState

            fun bind(item: GeoFenceWithVisibleState) {
                this.item = item
                itemBinding.unitNameTextView.text = item.name
                // Check state comes from selectedItemIds on each bind, not from the holder.
                itemBinding.itemView.isChecked = selectedItemIds.contains(item.id)
            }

            private inner class CheckableClickListener : OnCheckableClickListener {
                override fun onCheckableClick(checkable: Checkable, isChecked: Boolean) {
                    selectionListener.onItemCheckedChanged(adapterPosition, isChecked)
                }
            }
        }
    }

    companion object

    private var currentPage = 0
    /**
     * Latest fences from the presenter. It is null until the first showGeofences, and the
     * selection code treats null as empty.
     */
    private var geoFences: List<GeoFenceWithVisibleState>? = null

    private lateinit var viewBinding: GeofenceGroupDetailsBinding
    private val groupAdapter = GroupAdapter()

    private var name = ""
    private var description = ""
    /**
     * For an existing group, the save button shows only while this is true; a new group always
     * shows it.
     */
    private var hasChanges = false

    /**
     * Ids of checked fences. GroupAdapter.setGroups seeds them from the group's stored ids, and
     * collectSelectedIds compares them against those ids.
     */
    private var selectedItemIds: MutableList<Long> = ArrayList()

    /**
     * Null means a new group, and saving then goes through createGroup instead of saveGeofence.
     */
    val geoFencesGroup: GeoFencesGroupModel?
    private var canCrudNotification = false
    private var mapOverlay: MutableCameraPosition? = null
    /**
     * Toolbar title kept when selection mode starts and put back when it ends.
     */
    private var savedTitle = ""
    private var descriptionChanged = false

    private lateinit var unitMapController: MapController
    var mapReady = false

    constructor(
            parent: GeoFencesBaseController<*, *, *>?,
            geoFencesGroup: GeoFencesGroupModel?,
            canCrudNotification: Boolean,
            mapOverlay: MutableCameraPosition?) : super() {
        this.geoFencesGroup = geoFencesGroup
        this.canCrudNotification = canCrudNotification
        this.mapOverlay = mapOverlay

        // The parent becomes the target controller, which gets requireItem after a save.
        targetController = parent

        if (geoFencesGroup != null) {
            name = geoFencesGroup.name
            description = geoFencesGroup.description ?: ""
        }

        // Writes the group and flag under the keys the Bundle constructor reads back.
        args.putParcelable(".geo_fences_group", geoFencesGroup)
        args.putBoolean(".can_crud_notification", canCrudNotification)
    }

    /**
     * Rebuilds the fields from args when the controller is restored from its bundle; name and
     * description are taken from the group again.
     */
    constructor(args: Bundle) : super(args) {
        geoFencesGroup = args.getParcelable(".geo_fences_group")
        canCrudNotification = args.getBoolean(".can_crud_notification")

        geoFencesGroup?.let {
            name = it.name
            description = it.description ?: ""
        }
    }

    // Applies the selection made in the list to the ids already stored in the group
    private fun collectSelectedIds(): MutableList<Long> {
        // Starts from the stored ids and changes only ids of loaded fences. Example: stored [3, 7,
        // 9], loaded fences 3, 5 and 9, selection [3, 5]. Fence 5 is added, 9 is removed and 7 is
        // kept, giving [3, 7, 5].
        val result = geoFencesGroup?.geoFencesIds?.toMutableList() ?: mutableListOf()

        for (geoFence in geoFences.orEmpty()) {
            val isAlreadyDisplayed = geoFencesGroup?.geoFencesIds?.contains(geoFence.id) == true
            val isSelected = selectedItemIds.contains(geoFence.id)
            if (isAlreadyDisplayed && !isSelected) {
                result.remove(geoFence.id)
            }
            if (!isAlreadyDisplayed && isSelected) {
                result.add(geoFence.id)
            }
        }

        return result
    }

    /**
     * Each path logs its own screen name. hasNotificationAction is true only when called from
     * onNotificationClick.
     */
    private fun saveGeoFence(hasNotificationAction: Boolean = false) {
        if (geoFencesGroup != null) {
            presenter.saveGeofence(geoFencesGroup!!, name, description, hasNotificationAction, collectSelectedIds())
            presenter.trackScreen("path_geofences_group_edit")
        } else {
            createGroup(hasNotificationAction)
            presenter.trackScreen("path_geofences_group_new")
        }
    }

    private fun createGroup(hasNotificationAction: Boolean) {
        presenter
            .createGeofence(
                name,
                description,
                hasNotificationAction,
                collectSelectedIds())
    }

    // The list was scrolled: the keyboard goes
    private fun onListScrolled() {
        hideKeyboard()
    }

    private fun openUnitSelector() {
        // Opens GeoFenceDescriptionFragment with the current name and description; its result
        // comes back through onDescriptionSelected.
        router.pushController(RouterTransaction.with(GeoFenceDescriptionFragment(name, description, this, true))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler(true)))
    }

    private fun openFenceSelector() {
        // Opens the name dialog with the current name and this as listener; the result comes back
        // through onNameChanged.
        router.pushController(RouterTransaction.with(NameEditDialog(name, 4, this))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler(true)))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val binding = GeofenceGroupDetailsBinding.inflate(inflater, container, false)
        viewBinding = binding

        // This list is visible only in selection mode. Any change of scroll state hides the
        // keyboard.
        viewBinding.groupsRecycler.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(viewBinding.root.context)
            adapter = groupAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    onListScrolled()
                }
            })
        }

        viewBinding.toolbar.setNavigationOnClickListener(this::onNavigationClick)
        viewBinding.saveButton.setOnClickListener(this::onSaveClick)
        // Uses the stored hasChanges, because updateSaveButton may have run before a view existed.
        setViewsVisible(hasChanges, viewBinding.saveButton)
        viewBinding.slidingUpPanel.addOnLayoutChangeListener(this::onLayoutChange)
        // Closing the panel scrolls its content back to the top, and panelClosed records the
        // state.
        viewBinding.slidingUpLayout.setMerginChangeListener(object : SlidingPanelListener {
            override fun onPanelStateChanged(margin: Int, state: SlidingUpLayout.PanelState) {
                if (state == SlidingUpLayout.PanelState.Closed) {
                    panelClosed = true
                    viewBinding.scroll.fullScroll(View.FOCUS_UP)
                } else {
                    panelClosed = false
                }
            }
        })

        viewBinding.slidingUpLayout.attachDragHandle(viewBinding.header)

        val height = activity!!.resources
            .getDimension(R.dimen.title_subtitle_view_height).toInt()
        // Twice the title/subtitle row height minus 20 dp; for example, a 60 px row and 20 dp of
        // 40 px give 80 px.
        viewBinding.slidingUpLayout.setMinClosedHeight(height * 2 - dpToPx(20f))
        viewBinding.slidingUpLayout.setOpenedStatePercent(0.5f)
        viewBinding.slidingUpLayout.setUnusedState(SlidingUpLayout.PanelState.FullyOpened)
        // Posted so that the Opened state is set after the first layout pass.
        viewBinding.root.post(this::applyInitialPanelState)

        geoFencesGroup?.let {
            viewBinding.toolbar.title = it.name
            viewBinding.nameTextView.setSubtitle(it.name)

            // A blank or null description shows the R.string.none text instead.
            val description = when {
                it.description.isNullOrBlank() -> resources?.getString(R.string.none) ?: ""
                else -> it.description!!
            }

            viewBinding.descriptionTextView.setSubtitle(description)
        }

        viewBinding.geoFencesTextView?.setOnClickListener(this::onEditSelectionClick)
        viewBinding.nameTextView.setOnClickListener(this::onNameClick)
        viewBinding.descriptionTextView.setOnClickListener(this::onDescriptionClick)

        // The notification row stays only when CRUD is allowed and the live-view flag is on.
        if (!canCrudNotification || !FeatureFlags.canUseLiveView()) {
            viewBinding.notificationTextView.hide()
        }

        viewBinding.notificationTextView.setOnClickListener(this::onNotificationClick)

        // The map lives in a child router that keeps its last view. The root MapController is
        // created once and found again by tag when the view is rebuilt.
        val childRouter = getChildRouter(viewBinding.mapContainer).setPopsLastView(false)
        if (!childRouter.hasRootController()) {
            childRouter.setRoot(RouterTransaction.with(MapController(false, true)).tag("UnitMapController"))
        }

        unitMapController = childRouter.getControllerWithTag("UnitMapController") as MapController
        // The listeners are attached after rebinding; a refresh from the map marks mapReady.
        childRouter.rebindIfNeeded().also {
            unitMapController.setMapReadyListener(this)
            unitMapController.setGeofenceMode(true)
            unitMapController.setMenuListener(object : OnRefreshListener {
                override fun onRefresh() {
                    mapReady = true
                }
            })
        }

        viewBinding.geoFencesTextView.selectedGeoGroupsCounterTextView.setVisibility(View.VISIBLE)
        return viewBinding.root
    }

    private fun onNotificationClick(view: View) {
        val activity = activity
        // Needs CRUD permission and an attached activity. A new group is first saved with
        // hasNotificationAction true; an existing group is opened directly by the presenter.
        if (canCrudNotification && activity != null) {
            val currentGeoFenceGroup = geoFencesGroup
            if (currentGeoFenceGroup == null) {
                saveGeoFence(true)
            } else {
                presenter.openGeofence(activity, currentGeoFenceGroup)
            }
        }
    }

    private fun onNavigationClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onSaveClick(view: View) {
        saveGeoFence()
    }

    private fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The map's bottom padding follows the panel height whenever its bounds change; for
        // example, top 800 and bottom 1400 give 600 px.
        if (oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom) {
            unitMapController.setMapPadding(0, 0, 0, bottom - top, true)
        }
    }

    private fun applyInitialPanelState() {
        viewBinding.slidingUpLayout.setInitialState(SlidingUpLayout.PanelState.Opened)
    }

    private fun onEditSelectionClick(view: View) {
        setSelectionMode(true)
    }

    private fun onNameClick(view: View) {
        openFenceSelector()
    }

    private fun onDescriptionClick(view: View) {
        openUnitSelector()
    }

    private fun onCancelSelection(view: View) {
        activity?.onBackPressed()
    }

    private fun onSelectionSaveClick(view: View) {
        saveGeoFence()
    }

    override fun setSelectedGroup(selectedItem: Int) {
        currentPage = selectedItem
    }

    /**
     * After the view state is restored, reloads fences and passes visibility on to the map.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        presenter.loadGeofences(geoFencesGroup?.resourceId)
        onVisibleChanged(true)
    }

    override fun onAttach(view: View) {

        // Runs only on the first attach. A new, unnamed group opens the name dialog first;
        // otherwise the save button is shown as changed.
        if (firstLaunch) {
            if (geoFencesGroup == null && name.isEmpty()) {
                openFenceSelector()
            } else {
                updateSaveButton(true)
            }

            firstLaunch = false
            onVisibleChanged(true)
        }

        // Every attach toggles the presenter's geofence state and reloads fences for the group's
        // resourceId, which is null for a new group.
        presenter.toggleGeofence(geoFencesGroup?.resourceId)

        // super.onAttach runs only for an existing group whose name is empty.
        if (geoFencesGroup != null && name.isEmpty()) {
            super.onAttach(view)
        }

        presenter.loadGeofences(geoFencesGroup?.resourceId)
    }

    private fun updateSaveButton(hasChanges: Boolean) {
        // The flag is stored even without a view, so onCreateView can apply it later.
        this.hasChanges = hasChanges
        if (view == null) return

        setViewsVisible(hasChanges || geoFencesGroup == null, viewBinding.saveButton)
    }

    private fun onConfirmSelection(previouslySelected: List<Long>,  view: View) {
        // Puts back the snapshot taken when selection mode started, so checks made since then are
        // discarded, then rebinds the rows.
        selectedItemIds = previouslySelected.toMutableList()
        groupAdapter.setGroups(geoFences ?: emptyList())
        setSelectionMode(false)
    }

    private fun onClearSelection(view: View) {
        // Used when selection mode started with nothing checked: every check is dropped.
        selectedItemIds.clear()
        groupAdapter.setGroups(geoFences ?: emptyList())
        setSelectionMode(false)
    }

    private fun onCounterClick(view: View) {
        finishSelection()
    }

    /**
     * In selection mode, the back button either restores the snapshot or clears the selection, and
     * the save button confirms through finishSelection. Leaving the mode binds onCancelSelection
     * and onSelectionSaveClick.
     */
    private fun setSelectionMode(isInSelectionMode: Boolean) {
        if (view == null) return

        viewBinding.groupsRecycler?.isVisible = isInSelectionMode
        viewBinding.scroll.isVisible = !isInSelectionMode

        if (isInSelectionMode) {
            if (selectedItemIds.isNotEmpty()) {
                // toList takes a copy, so later checks don't alter the snapshot.
                val previouslySelected = selectedItemIds.toList()
                viewBinding.toolbar.setNavigationOnClickListener { onConfirmSelection(previouslySelected, it) }
            } else {
                viewBinding.toolbar.setNavigationOnClickListener { onClearSelection(it) }
            }
            viewBinding.counterTextView.isVisible = selectedItemIds.isNotEmpty()
            viewBinding.counterTextView.text = selectedItemIds.size.toString()
            viewBinding.saveButton.setOnClickListener(this::onCounterClick)
            savedTitle = viewBinding.toolbar.title?.toString() ?: ""
            viewBinding.toolbar.title = activity!!.getString(R.string.select_geofences)
        } else {
            viewBinding.toolbar.title = savedTitle
            viewBinding.counterTextView.isVisible = false
            viewBinding.geoFencesTextView.selectedGeoGroupsCounterTextView?.text = selectedItemIds.size.toString()
            viewBinding.toolbar.setNavigationOnClickListener(this::onCancelSelection)
            viewBinding.saveButton.setOnClickListener(this::onSelectionSaveClick)
        }
    }

    /**
     * The count includes stored ids whose fence isn't loaded, but the names list only loaded
     * fences, sorted by ByNameComparatorAlt and joined with ", ", e.g. "Home, Office". With no
     * fences, the row is hidden and selection mode is left.
     */
    private fun refreshSummary() {
        if (view == null) return

        viewBinding.geoFencesTextView.isVisible = geoFences?.isNotEmpty() == true
        viewBinding.geoFencesTextView.selectedGeoGroupsCounterTextView.text = selectedItemIds.size.toString()

        if (viewBinding.counterTextView.visibility == View.VISIBLE) {
            viewBinding.counterTextView.text = selectedItemIds.size.toString()
        }

        if (selectedItemIds.isNotEmpty()) {
            val selectedItemNames = geoFences
                ?.filter { selectedItemIds.contains(it.id) }
                ?.sortedWith(ByNameComparatorAlt())
                ?.joinToString(", ") { it.name }
            viewBinding.geoFencesTextView.setSubtitle(selectedItemNames ?: "")
        } else {
            viewBinding.geoFencesTextView.setSubtitle(activity!!.getString(R.string.not_selected))
        }

        if (geoFences.isNullOrEmpty()) {
            setSelectionMode(false)
        }
    }

    override fun showGeofences(fences: List<GeoFenceWithVisibleState>) {
        geoFences = fences
        // The adapter runs first, so the first non-empty list seeds selectedItemIds before
        // refreshSummary reads them.
        groupAdapter.setGroups(fences)
        refreshSummary()
    }

    private fun finishSelection() {
        refreshSummary()
        setSelectionMode(false)
    }

    override fun showGroupItem(geoFencesGroupModel: GeoFencesGroupModel, isUnitLess: Boolean) {
        // Unless the group is unit-less, the parent's requireItem and the pop wait for the success
        // message callback; for a unit-less group they happen right away.
        if (!isUnitLess) {
            activity!!.let {
                (it as MainActivity).showSuccessMessage(resources!!.getString(R.string.successfully_updated)) {
                    targetController?.let { (it as? GeoFencesBaseController<*, *, *>)?.requireItem(geoFencesGroupModel) }
                    router.popController(this)
                }
            }
        } else {
            targetController?.let { (it as? GeoFencesBaseController<*, *, *>)?.requireItem(geoFencesGroupModel) }
            router.popController(this)
        }
    }

    override fun updateGroupItem(geoFence: GeoFencesGroupModel, isUnitLess: Boolean) {
        // Does nothing without a MainActivity. A unit-less group is also opened through the
        // presenter before this screen pops.
        val activity = activity as? MainActivity ?: return
        if (!isUnitLess) {
            activity.showSuccessMessage(resources!!.getString(R.string.successfully_created)) {
                targetController.let { (it as? GeoFencesBaseController<*, *, *>)?.requireItem(geoFence) }
                router.popController(this)
            }
        } else {
            (targetController as? GeoFencesBaseController<*, *, *>)?.requireItem(geoFence)
            presenter.openGeofence(activity, geoFence)
            router.popController(this)
        }
    }

    /**
     * Restores the map controls, sets the padding from the panel height and, if a camera position
     * was passed in, moves the map there.
     */
    override fun onDismiss() {
        if (view == null) return

        unitMapController.setIndoorEnabled(true)
        unitMapController.setTopControlsVisible(true)
        unitMapController.setAddressVisible(false)

        val mapPadding = viewBinding.slidingUpPanel.bottom - viewBinding.slidingUpPanel.top
        unitMapController.updateMapPadding(0, 0, 0, mapPadding)

        if (mapOverlay != null) {
            unitMapController.setCameraPosition(mapOverlay!!)
        }
    }

    private var firstLaunch = true
    var panelClosed = true

    override fun onNameChanged(currentName: String) {
        if (view == null) return

        // Compared before assigning, so hasChanges turns true only for a different name and then
        // stays true.
        updateSaveButton(hasChanges || name != currentName)
        name = currentName
        viewBinding.nameTextView.setSubtitle(currentName)
    }

    override fun onDescriptionSelected(currentDescription: String) {
        if (view == null) return

        // Same rule as for the name; descriptionChanged is set even when the text is unchanged.
        updateSaveButton(hasChanges || description != currentDescription)
        description = currentDescription
        viewBinding.descriptionTextView.setSubtitle(when (currentDescription.isBlank()) {
            true -> resources?.getString(R.string.none) ?: ""
            else -> currentDescription
        })
        descriptionChanged = true
    }

    override fun onVisibleChanged(isVisible: Boolean) {
        if (view == null) {
            return
        }

        // Passes visibility to the top controller of the map's child router when that controller
        // is a BaseView.
        val router = getChildRouter(viewBinding.mapContainer)

        if (router.backstack.isNotEmpty()) {
            val controller = router.backstack.last().controller

            if (controller is BaseView) {
                controller.onVisibleChanged(isVisible)
            }
        }
    }

}
