/*
 * Runs the geofence editor as a Conductor controller. Every input is copied into args so the
 * Bundle constructor can rebuild it, and the edited values live in fields that showFields redraws
 * whenever a view exists. onCreateView wires the panel and embeds a MapController in a child
 * router, and the presenter answers through the GeoFenceView callbacks: showGeoFence with details,
 * showDetails with a server copy, showGroups with groups. save turns the on-screen circle into a
 * GeoFencePoint, works out which groups changed membership, and sends a create or an update. The
 * success callbacks end in finish.
 */
package geofence

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.BasePresenterController
import app.binding.ControllerGeofenceDetailsBinding
import app.binding.ItemWithCheckboxSmallerBinding
import app.format.NameEditDialog
import app.geofence3.GeoFenceDescriptionFragment
import app.geofence3.GeoFenceEditContract
import app.geofence3.GeoFenceView
import app.geofence3.GeoFenceVisibilityDialog
import app.geofence3.IndexCallback
import app.map.MapController
import app.map.OnCameraChangeListener
import app.map.OnDismissListener
import app.map.model.MutableCameraPosition
import app.map.model.distanceBetween
import app.model.GeoFenceWithVisibleState
import app.widgets.OnCheckableClickListener
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import com.jalberix.bravaro.presentation.MainActivity
import geofences.GeoFenceType
import geofences.GeoFencesBaseController

/**
 * The geofence editor that `ScreenRouter.openReport` opens. A circle ([ControllerGeofenceDetailsBinding.circleGeofence])
 * stands over the map: the geofence's centre is the map point under the circle's centre and its radius the distance to
 * the circle's edge. The panel below edits name, description, groups, visibility zooms and colour.
 * With a geofence it loads that geofence's details and saves changes to it (with [isCopyAction], it first has the
 * server copy it and edits the copy); without one it creates a circle geofence where [cameraPosition] looks.
 * The list that opened it ([parent], the target controller) hears the saved geofence through `onGeoFenceSelected`.
 */
class IsLocalVersionLowerThan2204UseCase : BasePresenterController<GeoFenceView, GeoFenceEditContract>, GeoFenceView,
    NameEditDialog.NameListener, GeoFenceDescriptionFragment.DescriptionReceiver,
    GeoFenceVisibilityDialog.VisibilityListener, OnDismissListener {

    /**
     * A var because showDetails swaps in the server's copy. Null means a new geofence is being
     * created.
     */
    private var item: GeoFenceWithVisibleState?
    private val hasAccessRights: Boolean
    /**
     * Cleared by showDetails once the copy exists, so the next showGeoFence shows the details
     * instead of copying again.
     */
    private var isCopyAction: Boolean
    private val cameraPosition: MutableCameraPosition?

    private var details: GeoFenceDetails? = null
    /**
     * The edited values are kept here rather than in the views, so showFields can draw them again
     * after the view is recreated.
     */
    private var name = ""
    private var description = ""
    private var minVisibility = DEFAULT_MIN_VISIBILITY
    private var maxVisibility = DEFAULT_MAX_VISIBILITY
    /**
     * Null until the selector or loaded details set a colour. onCreateView preselects blue only
     * while it is still null for a new geofence.
     */
    private var color: Int? = null
    private var allGroups: List<GeoFencesGroup> = emptyList()
    /**
     * Ids of the ticked groups. save compares them with each group's member ids to find what
     * changed.
     */
    private val selectedGroupIds = mutableSetOf<Long>()

    private lateinit var binding: ControllerGeofenceDetailsBinding
    private lateinit var mapController: MapController
    /**
     * As an inner class it reads allGroups and selectedGroupIds directly, so notifyDataSetChanged
     * is all it needs after they change.
     */
    private val groupAdapter = GroupAdapter()

    constructor(
        parent: GeoFencesBaseController<*, *, *>?,
        item: GeoFenceWithVisibleState?,
        hasAccessRights: Boolean,
        isCopyAction: Boolean,
        cameraPosition: MutableCameraPosition?,
        isHovered: Boolean
    ) : super() {
        this.item = item
        this.hasAccessRights = hasAccessRights
        this.isCopyAction = isCopyAction
        this.cameraPosition = cameraPosition
        // The target controller is the list that gets onGeoFenceSelected after a successful save.
        parent?.let { targetController = it }
        item?.let { name = it.name; description = it.description ?: "" }
        // Everything goes into args so the Bundle constructor can rebuild the same editor when the
        // controller is recreated.
        args.putParcelable(KEY_ITEM, item)
        args.putBoolean(KEY_ACCESS_RIGHTS, hasAccessRights)
        args.putBoolean(KEY_COPY, isCopyAction)
        cameraPosition?.let {
            // Packed as latitude, longitude, zoom, bearing. The Bundle constructor reads the four
            // doubles back by index in that order.
            args.putDoubleArray(KEY_CAMERA, doubleArrayOf(it.latitude, it.longitude, it.zoom.toDouble(), it.bearing.toDouble()))
        }
    }

    constructor(args: Bundle) : super(args) {
        item = args.getParcelable(KEY_ITEM)
        hasAccessRights = args.getBoolean(KEY_ACCESS_RIGHTS)
        isCopyAction = args.getBoolean(KEY_COPY)
        cameraPosition = args.getDoubleArray(KEY_CAMERA)?.let {
            MutableCameraPosition().apply {
                latitude = it[0]
                longitude = it[1]
                zoom = it[2].toFloat()
                bearing = it[3].toFloat()
            }
        }
        // Name and description come from the item at once, so the toolbar and fields show them
        // before the details load.
        item?.let { name = it.name; description = it.description ?: "" }
    }

    override fun createPresenter(): GeoFenceEditContract =
        (activity as MainActivity).appComponent.provideCredentialsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerGeofenceDetailsBinding.inflate(inflater, container, false)

        binding.toolbar.title = name
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.saveButton.setOnClickListener { save() }
        binding.nameTextView.setOnClickListener { openNameEditor() }
        binding.descriptionTextView.setOnClickListener { openDescriptionEditor() }
        // The presenter opens the dialog with the current range, and the answer comes back through
        // onVisibilityChanged.
        binding.visibilityTextView.setOnClickListener { presenter.openVisibilityDialog(minVisibility, maxVisibility, this) }
        binding.groupTextView.setOnClickListener { setGroupSelectionMode(true) }
        // Shown only for an existing geofence when the user has access rights. openNotification
        // also returns without an item.
        binding.notificationTextView.isVisible = hasAccessRights && item != null
        binding.notificationTextView.setOnClickListener { openNotification() }
        binding.colorSelector.setOnColorChangedListener(object : IndexCallback {
            // The selector reports an index, which is both stored as the colour and passed to the
            // circle overlay.
            override fun onIndexSelected(index: Int) {
                color = index
                binding.circleGeofence.setColor(index)
            }
        })
        // A new geofence starts with the first colour of the selector
        if (item == null && color == null) {
            binding.colorSelector.selectColor(ContextCompat.getColor(binding.root.context, R.color.color_selector_blue))
        }
        binding.groupsRecycler.layoutManager = LinearLayoutManager(binding.root.context)
        binding.groupsRecycler.adapter = groupAdapter
        binding.slidingUpLayout.attachDragHandle(binding.header)
        // Keeps the map's bottom padding equal to the panel height, so the map centres above the
        // panel. For example, top 1200 and bottom 1800 give 600 px. mapController is assigned
        // further down, before any layout pass can call this.
        binding.slidingUpPanel.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (top != oldTop || bottom != oldBottom) {
                mapController.setMapPadding(0, 0, 0, bottom - top, true)
            }
        }
        // Draws the stored values now. Loaded details and groups draw them again when they arrive.
        showFields()

        // setPopsLastView(false) keeps the map as the child router's root, so back does not pop
        // it.
        val childRouter = getChildRouter(binding.mapContainer).setPopsLastView(false)
        // After the view is recreated, the child router already holds the map, so it is looked up
        // by tag instead of being created twice.
        if (!childRouter.hasRootController()) {
            childRouter.setRoot(RouterTransaction.with(MapController(false, true)).tag(MAP_TAG))
        }
        mapController = childRouter.getControllerWithTag(MAP_TAG) as MapController
        childRouter.rebindIfNeeded()
        // The map reports readiness through onDismiss, which positions the camera.
        mapController.setMapReadyListener(this)
        mapController.setGeofenceMode(true)
        mapController.setCameraChangeListener(object : OnCameraChangeListener {
            override fun onCameraChanged(latitude: Double, longitude: Double, zoomLevel: Float, bearing: Float) {
                // Each camera move hands the new map centre to the presenter.
                presenter.setCenter(latitude, longitude)
            }
        })

        val current = item
        // An existing geofence loads its details first, and its groups follow from showGeoFence. A
        // new one loads only the groups.
        if (current != null) {
            showProgress(true)
            presenter.showPoints(current)
        } else {
            presenter.removeGroup(null)
        }
        return binding.root
    }

    /** The map is ready: show the edited geofence inside the circle, or where the caller's camera looked. */
    override fun onDismiss() {
        // Nothing to position while no view is attached.
        if (view == null) return
        val current = item
        // When all four bounds are known, the map zooms so the geofence's box fits inside the
        // circle with its minimum padding. Otherwise the caller's camera is used, and with neither
        // the camera stays put.
        if (current?.minX != null && current.minY != null && current.maxX != null && current.maxY != null) {
            mapController.zoomToRect(current.minX, current.minY, current.maxX, current.maxY, binding.circleGeofence.minPadding)
        } else {
            cameraPosition?.let { mapController.setCameraPosition(it) }
        }
    }

    override fun showGeoFence(geoFence: GeoFenceDetails) {
        // In copy mode the loaded details are handed to saveGeoFence at once and never shown. The
        // copy arrives later through showDetails.
        if (isCopyAction) {
            presenter.saveGeoFence(geoFence)
            return
        }
        showProgress(false)
        details = geoFence
        name = geoFence.name
        description = geoFence.description
        // Null zooms keep the current range, which starts at the defaults 1 to 19.
        geoFence.minVisibleZoom?.let { minVisibility = it }
        geoFence.maxVisibleZoom?.let { maxVisibility = it }
        color = geoFence.color
        // its groups once its details are here: the details' handler loads them with the same use case, which a new
        // load cancels, and the presenter hands them on with showGroups
        presenter.removeGroup(item?.resourceId)
        // State is updated before this check, so a missing view loses nothing: onCreateView's
        // showFields draws it later.
        if (view == null) return
        binding.colorSelector.selectColor(geoFence.color)
        geoFence.color?.let { binding.circleGeofence.setColor(it) }
        showFields()
    }

    /** The server made a copy of the geofence: edit the copy from now on. */
    override fun showDetails(item: GeoFenceWithVisibleState) {
        // Both item and args point at the copy, so saves and a recreated controller edit the copy
        // instead of the original.
        this.item = item
        isCopyAction = false
        args.putParcelable(KEY_ITEM, item)
        args.putBoolean(KEY_COPY, false)
        details = null
        // Reloads the copy's details. With isCopyAction now false, showGeoFence shows them instead
        // of copying again.
        presenter.showPoints(item)
    }

    override fun showGroups(groups: List<GeoFencesGroup>) {
        // as they first come, the groups that hold the edited geofence are the ticked ones
        item?.takeIf { allGroups.isEmpty() }?.let { geo -> groups.filter { geo.id in it.geoFencesIds.orEmpty() }.forEach { selectedGroupIds.add(it.geoFencesGroupId) } }
        allGroups = groups
        // The adapter reads allGroups directly, so a full refresh redraws every row.
        groupAdapter.notifyDataSetChanged()
        showFields()
    }

    override fun showCount(size: Int) {
        if (view == null) return
        binding.counterTextView.text = size.toString()
    }

    override fun setAddress(address: String) {
        if (view == null) return
        binding.toolbar.subtitle = address
    }

    override fun setGeoFenceChecked(geoFence: GeoFenceWithVisibleState, isChecked: Boolean) {
        // Shows the created message. Both this and setGeoFenceVisible end in finish and differ
        // only in the message.
        finish(geoFence, R.string.successfully_created)
    }

    override fun setGeoFenceVisible(geoFence: GeoFenceWithVisibleState, isPointVisible: Boolean) {
        finish(geoFence, R.string.successfully_updated)
    }

    override fun onFailure(flag: Boolean) {
        // Both failure callbacks stop the progress and show the same error, and the editor stays
        // open.
        showProgress(false)
        showMessage(R.string.geofence_update_error)
    }

    override fun showError() {
        showProgress(false)
        showMessage(R.string.geofence_update_error)
    }

    // The name dialog was closed without a new name: a geofence that has no name yet is not made
    override fun cancel() {
        // After a cancelled rename, a geofence that already has a name stays open with its name
        // unchanged.
        if (name.isEmpty()) {
            router.popController(this)
        }
    }

    override fun onNameChanged(name: String) {
        this.name = name
        showFields()
    }

    override fun onDescriptionSelected(description: String) {
        this.description = description
        showFields()
    }

    override fun onVisibilityChanged(newMinVisibility: Int, newMaxVisibility: Int) {
        minVisibility = newMinVisibility
        maxVisibility = newMaxVisibility
        showFields()
    }

    private fun save() {
        // While groups are being ticked, the save button only ends the selection, and a second
        // press saves.
        if (selectingGroups) {
            setGroupSelectionMode(false)
            return
        }
        // If either circle point cannot be mapped yet, nothing is sent and no progress is shown.
        val point = circlePoint() ?: return
        // the groups whose ticks changed, each with its new ids: the geofence (-1 for a new one) added or taken out
        val id = details?.geoFenceId ?: -1L
        // Only groups whose tick differs from their membership are sent. For example, with id 42,
        // an unticked A {42, 7} becomes {7}, a ticked B {7} becomes {7, 42}, and an unchanged C is
        // left out.
        val groups = allGroups.filter { selectedGroupIds.contains(it.geoFencesGroupId) != (id in it.geoFencesIds.orEmpty()) }
            .map { it.copy(geoFencesIds = it.geoFencesIds.orEmpty().let { ids -> if (id in ids) ids - id else ids + id }) }
        val current = details
        showProgress(true)
        if (current == null) {
            // With no loaded details, a new geofence is created from the circle.
            presenter.saveNewGeoFence(name, description, minVisibility, maxVisibility, color, point, true, groups)
        } else {
            // Only a circle takes its shape from the circle on the map; other shapes keep their points
            val isCircle = current.type == GeoFenceType.CIRCLE.code
            // A null type is sent as circle, and visibility falls back to true when there is no
            // item.
            presenter.updateGeoFenceDetails(
                current, name, description, minVisibility, maxVisibility,
                current.type ?: GeoFenceType.CIRCLE.code, current.icon, color,
                if (isCircle) point else null, item?.isVisible ?: true, groups
            )
        }
    }

    /** The geofence the circle marks on the map: the centre under the circle's centre, the radius to its edge. */
    private fun circlePoint(): GeoFencePoint? {
        // Both overlay points are screen coordinates, and a null from the map conversion aborts
        // the save.
        val center = binding.circleGeofence.centerPoint.let { mapController.fromScreenLocation(it.x, it.y) } ?: return null
        val edge = binding.circleGeofence.circlePoint.let { mapController.fromScreenLocation(it.x, it.y) } ?: return null
        // The point takes longitude before latitude. The radius is the distance truncated to a
        // whole number, so 250.7 becomes 250.
        return GeoFencePoint(center.longitude, center.latitude, center.distanceBetween(edge).toLong())
    }

    private fun finish(geoFence: GeoFenceWithVisibleState, message: Int) {
        showProgress(false)
        val activity = activity as? MainActivity ?: return
        // The list is told and the editor popped inside the message's callback. Without a
        // MainActivity neither happens.
        activity.showSuccessMessage(activity.getString(message)) {
            (targetController as? GeoFencesBaseController<*, *, *>)?.onGeoFenceSelected(geoFence)
            router.popController(this)
        }
    }

    private fun showMessage(message: Int) {
        val activity = activity as? MainActivity ?: return
        activity.showCriticalMessage(activity.getString(message)) {}
    }

    private fun openNotification() {
        val current = item ?: return
        activity?.let { presenter.drawGeoFence(it, current) }
    }

    private fun openNameEditor() {
        // The dialog is pushed on this router with this controller as listener, so it answers with
        // onNameChanged or cancel.
        router.pushController(
            RouterTransaction.with(NameEditDialog(name, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    private fun openDescriptionEditor() {
        // Answers through onDescriptionSelected, with the same fade handlers as the name dialog.
        router.pushController(
            RouterTransaction.with(GeoFenceDescriptionFragment(name, description, this, true))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * The save button and showFields read this to tell group selection apart from the normal
     * panel.
     */
    private var selectingGroups = false

    private fun setGroupSelectionMode(selecting: Boolean) {
        // Set before the view check, so save and showFields see the mode even without a view.
        selectingGroups = selecting
        if (view == null) return
        binding.groupsRecycler.isVisible = selecting
        binding.scroll.isVisible = !selecting
        binding.toolbar.title = if (selecting) activity?.getString(R.string.select_groups) else name
        // Leaving selection redraws the groups field, which now lists the ticked groups.
        if (!selecting) showFields()
    }

    private fun showFields() {
        if (view == null) return
        // The fallbacks are empty strings when resources are unavailable.
        val none = resources?.getString(R.string.none) ?: ""
        if (!selectingGroups) binding.toolbar.title = name
        binding.nameTextView.setSubtitle(name)
        binding.descriptionTextView.setSubtitle(description.ifBlank { none })
        binding.visibilityTextView.setSubtitle("$minVisibility - $maxVisibility")
        val selected = allGroups.filter { selectedGroupIds.contains(it.geoFencesGroupId) }
        // The groups field stays hidden until at least one group exists.
        binding.groupTextView.isVisible = allGroups.isNotEmpty()
        binding.groupTextView.setSubtitle(
            if (selected.isEmpty()) resources?.getString(R.string.not_selected) ?: ""
            else selected.joinToString(", ") { it.name }
        )
        // The counter shows how many groups are ticked. It is visible only while selecting and
        // only when at least one is ticked.
        binding.counterTextView.isVisible = selectingGroups && selectedGroupIds.isNotEmpty()
        binding.counterTextView.text = selectedGroupIds.size.toString()
    }

    private fun showProgress(show: Boolean) {
        if (view == null) return
        binding.progressBar.isVisible = show
    }

    private inner class GroupAdapter : RecyclerView.Adapter<GroupAdapter.GroupViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder =
            GroupViewHolder(ItemWithCheckboxSmallerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            holder.bind(allGroups[position])
        }

        override fun getItemCount(): Int = allGroups.size

        inner class GroupViewHolder(private val itemBinding: ItemWithCheckboxSmallerBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

            /**
             * The click listener is set once in init, so it reads whichever group was bound last.
             * Before any bind, a click does nothing.
             */
            private var group: GeoFencesGroup? = null

            init {
                itemBinding.itemView.setOnCheckableClickListener(object : OnCheckableClickListener {
                    override fun onCheckableClick(checkable: Checkable, isChecked: Boolean) {
                        val id = group?.geoFencesGroupId ?: return
                        if (isChecked) selectedGroupIds.add(id) else selectedGroupIds.remove(id)
                        showFields()
                    }
                })
            }

            fun bind(group: GeoFencesGroup) {
                this.group = group
                itemBinding.unitNameTextView.text = group.name
                // Rows are recycled, so the tick is reset from the set on every bind.
                itemBinding.itemView.isChecked = selectedGroupIds.contains(group.geoFencesGroupId)
            }
        }
    }

    private companion object {
        /**
         * The tag under which the embedded map controller is found again after recreation.
         */
        const val MAP_TAG = "GeoFenceDetailsMapController"
        /**
         * Keys of the args bundle shared by both constructors.
         */
        const val KEY_ITEM = ".geo_fence"
        const val KEY_ACCESS_RIGHTS = ".has_access_rights"
        const val KEY_COPY = ".is_copy_action"
        const val KEY_CAMERA = ".camera_position"

        // The zoom range GeoFenceVisibilityDialog starts from
        const val DEFAULT_MIN_VISIBILITY = 1
        const val DEFAULT_MAX_VISIBILITY = 19
    }
}
