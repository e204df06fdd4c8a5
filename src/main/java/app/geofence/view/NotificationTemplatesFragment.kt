/*
 * Shows a list of notification templates that the user can enable, edit, swipe to delete or
 * bulk-delete, inside a NotificationsController parent. The presenter pushes data in through the
 * GeofenceView callbacks (templates, geofences and groups, editability, enabled state), and the
 * inner adapter renders each template from that fragment state. The parent drives selection mode
 * through onViewEvent, and the adapter reports list and selection changes back to it through host.
 * onCreateView must inflate the binding and set up the recycler before any view helper runs; those
 * helpers return early while no view exists.
 */
package app.geofence.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.BasePresenterController
import app.binding.NotificationTemplateItemBinding
import app.binding.NotificationTemplatesBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.format.SwipeCallback
import app.format.SwipeListener
import app.format.hide
import app.format.setViewsVisible
import app.format.show
import app.notifications.NotificationsController
import app.ui.notice.showSnackbar
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import com.jalberix.bravaro.presentation.MainActivity
import events.ViewEvent
import events.ViewEventSelectedItems as ViewEventAnySelected
import events.ViewEventDeselectAll as ViewEventClearSelection
import events.ViewEventDeselect
import events.ViewEventHasItems
import events.ViewEventListener
import events.ViewEventLoaded
import events.ViewEventNone
import events.ViewEventNoSelectedItems as ViewEventNoneSelected
import events.ViewEventSelectAll
import events.ViewEventSelectedCount
import events.ViewEventSelectionDisabled
import events.ViewEventEmpty as ViewEventSelectionEmpty
import events.ViewEventSelectionEnabled

/**
 * Keeps the selection mode, editability and geofence lists as fragment fields that the inner
 * adapter reads on every bind, so changing any of them is followed by a rebind.
 */
class NotificationTemplatesFragment : BasePresenterController<GeofenceView, GeofenceListView>(), GeofenceView, ViewEventListener  {

    private lateinit var binding: NotificationTemplatesBinding
    private var selectionMode = false

    /**
     * Resolved once, on first use; null when the parent is not a NotificationsController, and then
     * every event sent through host?. is dropped.
     */
    private val host: NotificationsController? by lazy {
        parentController as? NotificationsController
    }

    private val adapter: TemplatesAdapter = TemplatesAdapter()

    private var canEdit = true

    private var geoFences = emptyList<GeoFenceDomainEntity>()
    private var geoFenceGroups = emptyList<GeoFencesGroup>()

    companion object {}

    /**
     * Hides the progress bar shown by requestLoad, so the spinner stays up until templates arrive,
     * even when the list is empty.
     */
    override fun showGeofenceList(templates: List<NotificationTemplate2>) {
        adapter.replaceTemplates(templates)
        if (templates.isEmpty()) {
            showEmptyView()
        } else {
            hideEmptyView()
        }

        hideProgress()
    }

    /**
     * The full rebind is needed because canEdit is read per row, both in bind for the switch and
     * in onItemClick for the edit guard.
     */
    override fun setEditable(value: Boolean) {
        canEdit = value
        adapter.notifyDataSetChanged()
    }

    /**
     * An empty list leaves the previous value in place, so a field can be filled but never cleared
     * back to empty here; the rebind refreshes the descriptions that bind builds from these lists.
     */
    override fun showGeofencesAndGroups(geoFences: List<GeoFenceDomainEntity>, geoFenceGroups: List<GeoFencesGroup>) {
        if (geoFences.isNotEmpty()) {
            this.geoFences = geoFences
        }
        if (geoFenceGroups.isNotEmpty()) {
            this.geoFenceGroups = geoFenceGroups
        }
        adapter.notifyDataSetChanged()
    }

    override fun setGeofenceChecked(id: Long, checked: Boolean) {
        adapter.setEnabledById(id, checked)
    }

    /**
     * Events not listed here are ignored. Turning selection mode off also clears every selection
     * mark, so rows come back unticked next time.
     */
    override fun onViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            ViewEventNone -> requestLoad()
            ViewEventSelectionEnabled -> {
                selectionMode = true
                adapter.notifyDataSetChanged()
            }
            ViewEventSelectionDisabled -> {
                selectionMode = false
                adapter.deselectAll()
            }
            ViewEventSelectAll -> {
                adapter.selectAll()
            }
            ViewEventClearSelection -> {
                adapter.deselectAll()
            }
            // ViewEventDeselect removes every row currently marked for deletion and passes them to
            // the presenter.
            ViewEventDeselect -> {
                adapter.deleteSelected()
            }
        }
    }

    /**
     * Shows progress first, then calls presenter.clearSelection(); the progress bar is hidden
     * again in showGeofenceList.
     */
    private fun requestLoad() {
        showProgress()

        presenter.clearSelection()
    }

    /**
     * onCreateView has already built the binding by this point, so showProgress can reach the
     * progress bar.
     */
    override fun onViewCreated(view: View) {
        requestLoad()
    }

    /**
     * Called from onCreateView once the binding exists. The swipe handler is attached only when
     * the fragment has an activity; without one, rows cannot be swiped.
     */
    private fun setupRecycler() {
        binding.notificationTemplates.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(binding.root.context)

        binding.notificationTemplates.layoutManager = layoutManager
        binding.notificationTemplates.adapter = adapter

        activity?.let {
            // The adapter is passed in as the SwipeListener, and onItemSwiped is its handler.
            val swipeCallback = SwipeCallback(
                it,
                adapter,
                R.color.background_critical,
                R.drawable.ic_notification_delete
            )

            val helper = ItemTouchHelper(swipeCallback)
            helper.attachToRecyclerView(binding.notificationTemplates)
        }
    }

    private fun showEmptyView() {
        // binding is lateinit and is only valid once the view exists, so each of these helpers
        // does nothing when there is no view instead of touching it.
        view ?: return

        binding.emptyListHint.visibility = View.VISIBLE
    }

    private fun hideEmptyView() {
        view ?: return

        binding.emptyListHint.visibility = View.GONE
    }

    private fun hideProgress() {
        view ?: return
        setViewsVisible(false, binding.progressBar)
    }

    fun showProgress() {
        view ?: return
        setViewsVisible(true, binding.progressBar)
    }

    /**
     * Decides whether a template can be edited and whether its hint is shown. A null type fails.
     * For PARAMETER_IN_MESSAGE a non-zero kind fails, so {"kind":1} gives false, while {"kind":0},
     * "" or "null" give true. For SPEED any min_idle_time key fails, so {"min_idle_time":60} gives
     * false. Any other type found in NotificationType.values() passes.
     */
    private fun checkTemplateSupported(template: NotificationTemplate2): Boolean {
        return when {
            template.controlType == null -> false
            template.controlType == NotificationType.PARAMETER_IN_MESSAGE -> {
                // Empty text or the literal "null" becomes an empty JSON object, so a template
                // without parameters counts as supported.
                val params = if (template.controlParameters.isNotEmpty() && template.controlParameters != "null") {
                    JsonParser().parse(template.controlParameters).asJsonObject
                } else {
                    JsonObject()
                }

                !(params.has("kind") && params["kind"].asInt != 0)
            }
            template.controlType == NotificationType.SPEED -> {
                val params = if (template.controlParameters.isNotEmpty() && template.controlParameters != "null") {
                    JsonParser().parse(template.controlParameters).asJsonObject
                } else {
                    JsonObject()
                }

                !params.has("min_idle_time")
            }
            NotificationType.values().contains(template.controlType) -> true
            else -> false
        }
    }

    /**
     * Inflates without attaching to the container and wires the recycler here, so setupRecycler
     * runs before onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        binding = NotificationTemplatesBinding.inflate(inflater, container, false)

        setupRecycler()

        return binding.root
    }

    override fun createPresenter(): NotificationsPresenter {
        return appComponent.provideDriverPresenter()
    }

    /**
     * Owns its own copy of the templates. Selection marks live on the template objects
     * (isSelectedForDeletion), which every row and bulk operation reads.
     */
    inner class TemplatesAdapter : RecyclerView.Adapter<TemplatesAdapter.TemplateViewHolder>(), SwipeListener {
        private val items: MutableList<NotificationTemplate2> = ArrayList()

        /**
         * Reports to the host whether the new list is empty (ViewEventLoaded) or has items
         * (ViewEventHasItems).
         */
        fun replaceTemplates(templates: List<NotificationTemplate2>) {
            items.clear()
            items.addAll(templates)
            notifyDataSetChanged()

            if (items.isEmpty()) {
                host?.onViewEvent(ViewEventLoaded)
            } else {
                host?.onViewEvent(ViewEventHasItems)
            }
        }

        fun selectAll() {
            items.forEach {
                it.isSelectedForDeletion = true
            }
            notifyDataSetChanged()
        }

        fun deselectAll() {
            items.forEach {
                it.isSelectedForDeletion = false
            }
            notifyDataSetChanged()
        }

        /**
         * Unknown ids are ignored. Example: with flags 6, checked gives 6 and not 2, which is 4;
         * unchecked on 4 gives 4 or 2, which is 6. Only that one row is rebound.
         */
        fun setEnabledById(id: Long, checked: Boolean) {
            val index = items.indexOfFirst { it.templateId == id }
            if (index >= 0) {
                val flags = items[index].flags
                // flag bit 2 marks a disabled template
                items[index].flags = if (checked) {
                    flags and 2.inv()
                } else {
                    flags or 2
                }
                notifyItemChanged(index)
            }
        }

        /**
         * The selected list is taken before removeAll, because the removal drops exactly those
         * items. With nothing selected, the presenter receives an empty list and the view is
         * unchanged.
         */
        fun deleteSelected() {
            val selected = items.filter { it.isSelectedForDeletion }

            presenter.deleteTemplates(selected)

            items.removeAll {
                it.isSelectedForDeletion
            }
            notifyDataSetChanged()

            if (items.isEmpty()) {
                showEmptyView()

                host?.onViewEvent(ViewEventLoaded)
            }
        }

        /**
         * Sends the single template to the presenter, then removes it locally. When the list
         * empties during selection mode, the host is also told the selection is empty.
         */
        private fun removeTemplate(template: NotificationTemplate2) {
            presenter.deleteTemplates(listOf(template))

            items.remove(template)
            notifyDataSetChanged()

            if (items.isEmpty()) {
                showEmptyView()

                if (selectionMode)
                    host?.onViewEvent(ViewEventSelectionEmpty)

                host?.onViewEvent(ViewEventLoaded)
            }
        }

        /**
         * The row is removed only when the user confirms. Any dismissal, whether cancel, delete or
         * outside tap, rebinds that position so a swiped-away row that was kept slides back into
         * view.
         */
        override fun onItemSwiped(position: Int) {
            AlertDialogBuilder(activity!!)
                .setMessage(getString(R.string.question_delete_notification))
                .setNegativeButton(getString(R.string.cancel), this::onCancelDelete)
                .setPositiveButton(getString(R.string.delete)) { dialog, _ ->
                    removeTemplate(items[position])
                }
                .setOnDismissListener {
                    notifyItemChanged(position)
                }.show()
        }

        /**
         * The cancel button needs no action of its own; the dismiss listener restores the row.
         */
        private fun onCancelDelete(dialogInterface: DialogInterface, i: Int) {}

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) = holder.bind(items[position])

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
            return TemplateViewHolder(NotificationTemplateItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false))
        }

        inner class TemplateViewHolder(private val binding: NotificationTemplateItemBinding)
            : RecyclerView.ViewHolder(binding.root) {

            /**
             * Rebuilds the whole row from the template and the current fragment state, because
             * rows are recycled and keep whatever the previous template left on them.
             */
            fun bind(template: NotificationTemplate2) {
                val iconResource = when (template.controlType) {
                    NotificationType.GEOFENCES          -> R.drawable.ic_notification_type_geofences
                    NotificationType.PARAMETER_IN_MESSAGE -> R.drawable.ic_notification_type_parameter_in_message
                    NotificationType.SOS                -> R.drawable.ic_notification_type_sos
                    NotificationType.SPEED, NotificationType.SPEED_GIS -> R.drawable.ic_notification_type_speed
                    NotificationType.DIGITAL_INPUT      -> R.drawable.ic_notification_type_digital_input
                    NotificationType.SENSOR_VALUE       -> R.drawable.ic_notification_type_sensor_value
                    NotificationType.OUTAGE             -> R.drawable.ic_notification_type_outage
                    NotificationType.SMS                -> R.drawable.ic_notification_type_sms
                    NotificationType.INTERPOSITION      -> R.drawable.ic_notification_type_interposition
                    NotificationType.ADDRESS            -> R.drawable.ic_notification_type_address
                    NotificationType.MESSAGES_COUNTER   -> R.drawable.ic_notification_type_messages_counter
                    NotificationType.FUEL_FILLING       -> R.drawable.ic_notification_type_fuel_filling
                    NotificationType.FUEL_THEFT         -> R.drawable.ic_notification_type_fuel_theft
                    NotificationType.ROUTE_CONTROL      -> R.drawable.ic_notification_type_route_control
                    NotificationType.DRIVER             -> R.drawable.ic_notification_type_driver
                    NotificationType.TRAILER            -> R.drawable.ic_notification_type_traler
                    NotificationType.TAG                -> R.drawable.ic_notification_type_tag
                    NotificationType.TAG_ALARM          -> R.drawable.ic_notification_type_tag_alarm
                    NotificationType.SERVICE_INTERVALS  -> R.drawable.ic_notification_type_service_intervals
                    else                                -> R.drawable.ic_notification_type_common
                }

                binding.notificationTypeIcon.setImageDrawable(activity?.getDrawable(iconResource))

                binding.notificationTemplateName.text = template.name

                // The hint appears only for a supported template with a non-empty description.
                val isValid = checkTemplateSupported(template)

                val description = binding.notificationTemplateHint
                    .run {
                        val context = binding.notificationTemplateHint.context
                        template.buildDescription(context, geoFences, geoFenceGroups)
                    }

                setViewsVisible(isValid && description.isNotEmpty(),
                    binding.notificationTemplateHint)

                binding.notificationTemplateHint.text = description

                binding.enableNotification.also {
                    setViewsVisible(canEdit, it)
                    // The switch is on when bit value 2 is clear, the reverse of the flag that
                    // setEnabledById writes.
                    it.isChecked = (template.flags and 2) != 2

                    // Only the switch's new state is passed to the presenter here; local flags
                    // change when setGeofenceChecked is called.
                    it.setOnClickListener { view -> onToggleEnabled(template, it, view) }
                }

                binding.root.setOnClickListener { view ->
                    onItemClick(template, view)
                }

                if (selectionMode) {
                    hide(binding.enableNotification)
                    binding.selectForDeletion.also {
                        show(it)
                        // The old listener is removed before isChecked is set, because setting it
                        // would otherwise fire the listener from this view's previous template.
                        // That would mark the wrong template and send false selection events to
                        // the host.
                        it.setOnCheckedChangeListener(null)
                        it.isChecked = template.isSelectedForDeletion

                        it.setOnCheckedChangeListener {
                                            compoundButton, isChecked ->
                            onSelectionChanged(template, compoundButton, isChecked)
                        }
                    }
                } else {
                    show(binding.enableNotification)
                    binding.selectForDeletion.also {
                        hide(it)
                        it.setOnCheckedChangeListener(null)
                        it.isChecked = template.isSelectedForDeletion
                    }
                }
            }

            /**
             * In selection mode, tapping the row flips the checkbox, and its listener records the
             * change. Otherwise an unsupported template or a read-only list gets a snackbar, and
             * anything else posts a navigation request through MainActivity's stateHolder. Nothing
             * happens when the activity is not a MainActivity.
             */
            private fun onItemClick(template: NotificationTemplate2, view: View) {
                if (selectionMode) {
                    binding.selectForDeletion.isChecked = !binding.selectForDeletion.isChecked
                } else {
                    if (!checkTemplateSupported(template) || !canEdit)
                        showSnackbar(binding.root, getString(R.string.alert_notification_template_cannot_be_edited))
                    else {
                        (activity as? MainActivity)?.stateHolder
                            ?.post(NotificationsController.OnNavigateToNotificationFlowController(template))
                    }
                }
            }

            private fun onToggleEnabled(template: NotificationTemplate2,
                                        switch: SwitchCompat, v: View) {
                presenter.setGeofenceSelected(template, switch.isChecked)
            }

            /**
             * Recounts across all items on every change. Example: three templates with two ticked
             * send ViewEventSelectedCount(2) and then ViewEventAnySelected; unticking both sends a
             * count of 0 and ViewEventNoneSelected.
             */
            private fun onSelectionChanged(template: NotificationTemplate2, compoundButton: CompoundButton, isChecked: Boolean) {
                template.isSelectedForDeletion = isChecked
                val selection = items.filter { it.isSelectedForDeletion }

                val selectedCount = selection.size
                host?.onViewEvent(ViewEventSelectedCount(selectedCount))

                val event = if (selectedCount != 0)
                    ViewEventAnySelected
                else
                    ViewEventNoneSelected
                host?.onViewEvent(event)
            }
        }
    }
}
