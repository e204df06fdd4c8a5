/*
 * Shows a history of notification messages in a RecyclerView. Rows can be swiped away, tapped for
 * details, long-pressed to copy, or checked off in a selection mode that view events switch on and
 * off. The presenter pushes data and visibility changes through the View2 methods, and the
 * fragment passes list state up to the parent NotificationsController as view events:
 * ViewEventLoaded for an empty list, ViewEventHasItems otherwise, plus selected counts. The inner
 * adapter owns the message list, in which a null entry draws a loading row. Every removal is
 * reported back to the presenter as (time, unit id) pairs.
 */
package notifications

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.BaseFragment
import app.binding.ControllerNotificationHistoryBinding
import app.binding.NotificationHistoryItemBinding
import app.format.DateFormatter
import app.format.SwipeCallback
import app.format.SwipeListener
import app.format.hide
import app.format.inflate
import app.format.setInvisible
import app.format.setViewsVisible
import app.format.show
import app.notification5.ListDiffCallback
import app.notifications.NotificationsController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.ServerTime
import events.RefreshListener
import events.ViewEvent
import events.ViewEventDeselect
import events.ViewEventDeselectAll
import events.ViewEventEmpty
import events.ViewEventHasItems
import events.ViewEventLoaded
import events.ViewEventNone
import events.ViewEventNoSelectedItems
import events.ViewEventSelectAll
import events.ViewEventSelectedCount
import events.ViewEventSelectedItems
import events.ViewEventSelectionDisabled
import events.ViewEventSelectionEnabled
import notifications.NotificationsContract.Presenter
import notifications.NotificationsContract.Presenter.NotificationFilterByName as NameFilter
import notifications.NotificationsContract.View2

/**
 * The optional name is written into args by the init block, so a fragment rebuilt through the
 * Bundle constructor gets the same name back, even when that name is null.
 */
class NotificationHistoryFragment @JvmOverloads constructor(
    private var notificationName: String? = null
) : BaseFragment<View2, Presenter, NotificationHistoryViewState>(), View2, RefreshListener {

    /**
     * Null when the parent is not a NotificationsController, in which case every parent event sent
     * from this class is silently dropped.
     */
    private val parentPresenter: NotificationsController? by lazy { parentController as? NotificationsController }
    /**
     * Created on first access in setupRecyclerView, so its context is whatever activity is
     * attached at that moment.
     */
    private val adapter: NotificationHistoryAdapter by lazy { NotificationHistoryAdapter(activity) }
    /**
     * Set only by showServerTime; until it arrives, bind leaves each message's formattedTime as it
     * was.
     */
    private var serverTime: ServerTime? = null
    private lateinit var binding: ControllerNotificationHistoryBinding
    /**
     * Kept so that onDestroyView can dismiss a dialog that is still open.
     */
    private var filterDialog: AlertDialog? = null
    /**
     * True between ViewEventSelectionEnabled and ViewEventSelectionDisabled; while true, rows show
     * a check box and a tap toggles it instead of opening details.
     */
    private var isFiltering = false

    init {
        args.putString(ARG_NOTIFICATION_NAME, notificationName)
    }

    constructor(args: Bundle) : this(args.getString(ARG_NOTIFICATION_NAME))

    @Suppress("UNUSED_PARAMETER")
    private fun onFilterClick(view: View) {
        // createFilter may return null, and in that case no dialog is shown.
        val filter = presenter.createFilter()
        if (filter != null) {
            showFilterDialog(filter, NameInputHandler(this))
        }
    }

    private fun setupRecyclerView() {
        val recycler = binding.notificationHistory
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        val activity: Activity? = activity
        if (activity != null) {
            val swipeCallback = SwipeCallback(activity, adapter, R.color.background_critical, R.drawable.ic_notification_delete)
            ItemTouchHelper(swipeCallback).attachToRecyclerView(recycler)
        }
    }

    /**
     * An empty first name is replaced by the all-notifications label. For example, names ["", "A",
     * "B"] are shown as [label, "A", "B"]; picking index 0 passes "" to onFilter and picking index
     * 2 passes "B". When the list has only one entry, index 0 passes that entry's shown text.
     */
    private fun showFilterDialog(filter: NameFilter, onFilter: Function1<String, Unit>) {
        val names: MutableList<String> = filter.names.toMutableList()
        // an empty first name stands for all notifications
        if (names.firstOrNull() == "") {
            names[0] = this.getString(R.string.all_notifications)
        }
        // Starts at the current choice, so pressing OK without touching the list resends the
        // current name; the item listener updates it and the positive button reads it.
        var selectedIndex = filter.checkedNameIndex
        filterDialog = MaterialAlertDialogBuilder(activity!!)
            .setTitle(this.getString(R.string.filter_by_name))
            .setSingleChoiceItems(names.toTypedArray(), filter.checkedNameIndex) { _, which -> selectedIndex = which }
            .setNegativeButton(this.getString(R.string.cancel)) { _, _ -> }
            .setPositiveButton(this.getString(R.string.ok)) { _, _ ->
                val name = if (names.size > 1 && selectedIndex == 0) "" else names[selectedIndex]
                onFilter(name)
            }
            .show()
    }

    override fun showProgress() {
        // Guards against presenter calls that arrive while no view exists, when binding may be
        // unset or belong to an older view; the other view methods use the same check.
        if (view == null) return
        show(binding.filteringLayout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        // A new binding is made for each created view, and setupRecyclerView must run after it
        // because it reads binding.notificationHistory.
        binding = ControllerNotificationHistoryBinding.inflate(inflater, container, false)
        setupRecyclerView()
        binding.filterButton.setOnClickListener(View.OnClickListener { this.onFilterClick(it) })
        return binding.root
    }

    override fun onDestroyView(view: View) {
        if (filterDialog != null) {
            // Stops a dialog from outliving the view that opened it.
            filterDialog!!.dismiss()
        }
        super.onDestroyView(view)
    }

    override fun createPresenter(): NotificationsPresenter {
        return appComponent.notificationsPresenter()
    }

    override fun reloadNotifications() {
        // reloadNotifications and onRefresh both make the same presenter call with the name taken
        // from the constructor or the Bundle.
        presenter.showFilterError(notificationName)
    }

    override fun createViewState(): NotificationHistoryViewState {
        return NotificationHistoryViewState()
    }

    /**
     * Replaces the whole list and swaps the hint for the list.
     */
    override fun showMessages(messages: List<NotificationMessage>) {
        if (view == null) return
        show(binding.notificationHistory)
        hide(binding.hint)
        adapter.setMessages(messages)
    }

    override fun onViewEvent(viewEvent: ViewEvent) {
        if (viewEvent == ViewEventNone) return
        // Enabling selection only rebinds the rows so that the check boxes appear, whereas
        // disabling it also clears every selection.
        if (viewEvent == ViewEventSelectionEnabled) {
            isFiltering = true
            adapter.notifyDataSetChanged()
        } else if (viewEvent == ViewEventSelectionDisabled) {
            isFiltering = false
            adapter.deselectAll()
        } else if (viewEvent == ViewEventSelectAll) {
            adapter.selectAll()
        } else if (viewEvent == ViewEventDeselectAll) {
            adapter.deselectAll()
        } else if (viewEvent == ViewEventDeselect) {
            // ViewEventDeselect removes the checked rows through applyDiffUpdate.
            adapter.applyDiffUpdate()
        }
    }

    override fun showEmptyState() {
        if (view == null) return
        setViewsVisible(true, binding.hint)
        hide(binding.notificationHistory)
    }

    fun selectNotificationName(notificationName: String) {
        presenter.showSearchHint(notificationName)
    }

    override fun hideEditor() {
        if (view == null) return
        setInvisible(binding.filteringLayout)
    }

    override fun onRefresh(isRefreshing: Boolean) {
        presenter.showFilterError(notificationName)
    }

    override fun showFilter() {
        parentPresenter?.onViewEvent(ViewEventLoaded)
    }

    /**
     * Shows the progress bar and the list and marks the view state as loading; close reverses the
     * bar and the loading flag.
     */
    override fun dismissDialog() {
        if (view == null) return
        setViewsVisible(true, binding.progressBar)
        showContent()
        viewState?.startLoading()
    }

    /**
     * New messages go in front of the current ones rather than replacing them.
     */
    override fun showNotifications(messages: List<NotificationMessage>) {
        adapter.prependMessages(messages)
    }

    override fun showServerTime(serverTime: ServerTime) {
        this.serverTime = serverTime
    }

    override fun showError(notificationName: String) {
        if (view == null) return
        // An empty name is shown as the all-notifications label, matching the dialog.
        binding.filterButton.text = if (notificationName == "") this.getString(R.string.all_notifications) else notificationName
    }

    override fun close() {
        if (view == null) return
        setViewsVisible(false, binding.progressBar)
        viewState?.stopLoading()
    }

    override fun showLoading() {
        parentPresenter?.onViewEvent(ViewEventHasItems)
    }

    override fun showContent() {
        if (view == null) return
        setViewsVisible(false, binding.hint)
        show(binding.notificationHistory)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Defaults are requested before the screen is tracked, once the base class has finished
        // its own view setup.
        presenter.showDefaults()
        presenter.trackScreen("path_notifications")
    }

    /**
     * Uses two view types: a message row for non-null entries and a loading row for null entries.
     */
    inner class NotificationHistoryAdapter(val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SwipeListener {
        private val messageViewType = 0
        private val loadingViewType = 1
        /**
         * selectAll sets both selectAllMode and filterPending, deselectAll clears both, and
         * applyDiffUpdate clears each of them as it uses them.
         */
        private var selectAllMode = false
        private var filterPending = false
        private var messages: MutableList<NotificationMessage?> = ArrayList()

        inner class NotificationViewHolder(private val itemBinding: NotificationHistoryItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

            private fun onItemClick(message: NotificationMessage) {
                if (isFiltering) {
                    // Flipping the check box fires the listener that bind set, so
                    // onSelectionChanged runs from here too.
                    itemBinding.selectForDeletion.isChecked = itemBinding.selectForDeletion.isChecked.not()
                } else {
                    presenter.showMessageDetails(message)
                }
            }

            private fun onItemLongClick(message: NotificationMessage): Boolean {
                // Copies the message text, labelled with the notification name, and returns true
                // so the click is consumed and no tap follows.
                val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText(message.notificationName, message.text)
                clipboard?.setPrimaryClip(clip)
                activity?.getString(R.string.copied)?.let { showMessage(it) }
                return true
            }

            private fun onSelectionChanged(message: NotificationMessage, button: CompoundButton, isChecked: Boolean) {
                message.isSelected = isChecked

                // Counts over the whole list rather than the visible rows; with 3 of 5 checked it
                // sends ViewEventSelectedCount(3) and then ViewEventSelectedItems, and with 0
                // checked it sends ViewEventNoSelectedItems.
                val selectedCount = messages.filter { it != null && it.isSelected }.size
                parentPresenter?.onViewEvent(ViewEventSelectedCount(selectedCount))
                val selectionEvent = if (selectedCount != 0) ViewEventSelectedItems else ViewEventNoSelectedItems
                parentPresenter?.onViewEvent(selectionEvent)
            }

            fun bind(message: NotificationMessage) {
                val context = context
                val serverTime = serverTime
                if (context != null && serverTime != null) {
                    // The time is formatted against server time only when both the context and the
                    // server time are present; otherwise the previous formattedTime stays.
                    message.formattedTime = DateFormatter.formatRelativeDay(context, message.time, serverTime)
                }

                itemBinding.itemIcon.iconUrl = message.unit?.iconUrl
                itemBinding.itemName.text = message.unit?.name
                itemBinding.notificationMessageTime.text = message.formattedTime
                itemBinding.notificationTemplateName.text = message.notificationName
                itemBinding.notificationMessage.text = message.text

                itemBinding.root.setOnClickListener(View.OnClickListener { onItemClick(message) })
                itemBinding.root.setOnLongClickListener(View.OnLongClickListener { onItemLongClick(message) })
                if (isFiltering) {
                    show(itemBinding.selectForDeletion)
                    // A recycled view may still hold the previous message's listener, so it is
                    // cleared before isChecked is set, which stops a spurious onSelectionChanged,
                    // and is attached again afterwards.
                    itemBinding.selectForDeletion.setOnCheckedChangeListener(null)
                    itemBinding.selectForDeletion.isChecked = message.isSelected
                    itemBinding.selectForDeletion.setOnCheckedChangeListener { v, isChecked -> onSelectionChanged(message, v, isChecked) }
                } else {
                    hide(itemBinding.selectForDeletion)
                    // Outside selection mode no listener is left, so the state is restored
                    // quietly.
                    itemBinding.selectForDeletion.setOnCheckedChangeListener(null)
                    itemBinding.selectForDeletion.isChecked = message.isSelected
                }
            }
        }

        inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

        private fun removeMessage(message: NotificationMessage?) {
            val time = message?.time
            val unitId = message?.unit?.id
            /**
             * The presenter hears about the removal only when both time and unit id are known, but
             * the row is removed from the list either way.
             */
            if (time != null && unitId != null) {
                presenter.showSelectedUnits(listOf(Pair(time, unitId)))
            }

            messages.remove(message)
            notifyDataSetChanged()
            /**
             * Once the last row is gone, the empty state is shown and ViewEventEmpty is sent, but
             * only in selection mode; ViewEventLoaded is sent in both cases.
             */
            if (messages.isEmpty()) {
                showEmptyState()
                if (isFiltering) {
                    parentPresenter?.onViewEvent(ViewEventEmpty)
                }
                parentPresenter?.onViewEvent(ViewEventLoaded)
            }
        }

        fun setMessages(messages: List<NotificationMessage?>) {
            // Copies the entries into the adapter's own list instead of keeping the caller's list.
            this.messages.clear()
            this.messages.addAll(messages)
            notifyDataSetChanged()
            if (view != null) {
                // Scrolls only while a view exists, since binding is tied to it.
                binding.notificationHistory.scrollToPosition(0)
            }
            val messagesViewEvent = if (this.messages.isEmpty()) ViewEventLoaded else ViewEventHasItems
            parentPresenter?.onViewEvent(messagesViewEvent)
        }

        fun prependMessages(messages: List<NotificationMessage?>) {
            // For example, existing [C, D] plus incoming [A, B] gives [A, B, C, D].
            val copy = messages.toMutableList()
            copy.addAll(this.messages)
            this.messages = copy
            // While select-all is active, newly arrived messages are also marked selected, so the
            // pending bulk action covers them.
            if (selectAllMode) {
                for (message in this.messages) {
                    if (message == null) continue
                    message.isSelected = true
                }
            }
            notifyDataSetChanged()

            val event = if (this.messages.isEmpty()) ViewEventLoaded else ViewEventHasItems
            parentPresenter?.onViewEvent(event)
        }

        /**
         * Splits the list into checked rows, whose (time, unit id) pairs become the deletion list,
         * and unchecked rows, which form the new list. For [A checked, B, C checked] the deletion
         * list holds A and C and the new list is [B]. DiffUtil compares the old and new lists, and
         * messages is swapped before dispatch so that getItemCount already returns the new size
         * when RecyclerView asks.
         */
        fun applyDiffUpdate() {

            // define deletion list
            val items = messages.filter { it!!.isSelected }
                .mapNotNull { m -> m!!.unit?.id?.let { Pair(m.time, it) } }

            // define diff update list
            val filtered = this.messages.filter { !it!!.isSelected }
            val newList: MutableList<NotificationMessage?> = filtered.toMutableList()
            val diffCallback = ListDiffCallback(messages, newList)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            messages = newList
            diffResult.dispatchUpdatesTo(this)

            // The cast is needed to read the current name filter; an empty name means no filter.
            val nameFilter = (presenter as NotificationsPresenter).currentFilterName()
            // After a select-all, the presenter receives a whole-filter request, clearFilter with
            // no name or showNameError with one, rather than single pairs. Only selectAllMode is
            // reset here, so filterPending is still true on the next call.
            if (selectAllMode) {
                if (nameFilter.isEmpty()) {
                    presenter.clearFilter()
                } else {
                    presenter.showNameError(nameFilter)
                }
                selectAllMode = false
            } else if (filterPending) {
                val units = newList.mapNotNull { m -> m!!.unit?.id?.let { Pair(m.time, it) } }
                if (nameFilter.isEmpty()) {
                    presenter.showUnitIds(units)
                } else {
                    presenter.showUnitNames(nameFilter, units)
                }
                filterPending = false
            } else {
                // The usual path reports only the checked rows that were removed.
                presenter.showSelectedUnits(items)
            }
            // Emptying the list here reports ViewEventLoaded, as in removeMessage.
            if (messages.isEmpty()) {
                showEmptyState()
                parentPresenter?.onViewEvent(ViewEventLoaded)
            }
        }

        fun selectAll() {
            selectAllMode = true
            filterPending = true
            // Null loading entries are skipped because they have no selection state.
            for (message in messages) {
                if (message == null) continue
                message.isSelected = true
            }
            notifyDataSetChanged()
        }

        fun deselectAll() {
            selectAllMode = false
            filterPending = false
            for (message in messages) {
                if (message == null) continue
                message.isSelected = false
            }
            notifyDataSetChanged()
        }

        override fun onItemSwiped(index: Int) {
            // The swiped index maps straight to the list, so a loading row can be removed the same
            // way, with nothing reported to the presenter.
            val message = messages.get(index)
            removeMessage(message)
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (messages[position] == null) loadingViewType else messageViewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            // Loading rows have nothing to bind.
            if (message == null || holder !is NotificationViewHolder) return
            holder.bind(message)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            if (viewType == messageViewType) {
                val binding = NotificationHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = NotificationViewHolder(binding)
            } else {
                // Any view type other than messageViewType gets the loading layout.
                val view = parent.inflate(R.layout.item_loading)
                holder = LoadingViewHolder(view)
            }
            return holder
        }
    }

    companion object {
        /**
         * The Bundle key under which the constructor name is saved and restored.
         */
        private const val ARG_NOTIFICATION_NAME = "name_from_system_notification"
    }
}
