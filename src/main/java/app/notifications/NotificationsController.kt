/*
 * Hosts the notifications screen: a toolbar, two tabs and a child router that holds one child
 * screen at a time, either history or templates. Tab changes go to the presenter, which stores the
 * chosen tab, and then replace the child router's root; onAttach restores the stored tab. In
 * selection mode the toolbar switches to a close icon, a count and select-all/delete controls, and
 * each user action is sent to the current child as a view event. Children report back through
 * onViewEvent, and the notification-creation flow reports its outcome through the controller event
 * listener.
 */
package app.notifications

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.gpstrackingstore.trackhawkgps.R
import app.appupdate.ControllerEvent
import app.appupdate.ControllerEventListener
import app.appupdate.BasePresenterController
import app.binding.NotificationsControllerBinding
import app.format.getDeviceName
import app.format.hide
import app.format.show
import app.geofence.view.NotificationTemplate2
import app.geofence.view.NotificationTemplatesFragment
import app.notification.type.NotificationTypeDialog
import app.notification.type.Outcome
import app.ui.notice.showSnackbar
import app.ui.state.disable
import app.ui.state.enable
import events.ViewEvent
import events.ViewEventEmpty as ViewEventCancelSelection
import events.ViewEventDeselect
import events.ViewEventDeselectAll
import events.ViewEventSelectionEnabled as ViewEventEnterSelection
import events.ViewEventSelectionDisabled as ViewEventExitSelection
import events.ViewEventHasItems
import events.ViewEventNoSelectedItems as ViewEventHideDeleteSelected
import events.ViewEventLoaded
import events.ViewEventNone
import events.ViewEventListener as ViewEventReceiver
import events.ViewEventSelectAll
import events.ViewEventSelectedCount
import events.ViewEventSelectedItems as ViewEventShowDeleteSelected
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.MainActivity
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import notifications.NotificationHistoryFragment
import notifications.navigation.NotificationFlowController

/**
 * Acts as its own MVP view and also receives view events from child screens; the binding exists
 * only between onCreateView and onDestroyView, so each entry point that touches views checks view
 * first.
 */
internal class NotificationsController() :
    BasePresenterController<NotificationsView, NotificationsPresenter>(),
    NotificationsView,
    ViewEventReceiver {

    private lateinit var binding: NotificationsControllerBinding
    /**
     * Built on the first create-template click and reused for later clicks.
     */
    private var typeDialog: AlertDialog? = null
    private var deleteDialog: AlertDialog? = null

    // Child router that hosts the history and template screens
    @get:JvmName("getContentRouter")
    val router: Router? by lazy {
        // The lazy value is computed once, so the first read must happen while the view exists, or
        // null is cached for the lifetime of this controller.
        if (view != null) getChildRouter(binding.controllerContainer) else null
    }

    /**
     * Scoped to the hosting activity, so the value outlives this controller; it holds the selected
     * item count set from ViewEventSelectedCount, and the delete prompt reads it back.
     */
    private val viewModel: SelectedTabViewModel by lazy {
        val activity = activity ?: throw IllegalStateException("Controller is not attached to activity")
        ViewModelProvider(activity as MainActivity).get(SelectedTabViewModel::class.java)
    }

    /**
     * Handles events sent back from other controllers: a navigate request reopens the creation
     * flow without the type dialog, and a processing status shows a result snackbar.
     */
    private val controllerEventListener: ControllerEventListener =
        object : ControllerEventListener {
            override fun onControllerEvent(event: ControllerEvent) {
                when (event) {
                    is OnNavigateToNotificationFlowController -> openNotificationFlow(
                        visible = false,
                        notificationTemplate = event.notificationTemplate
                    )

                    is NotificationFlowController.OnNotificationProcessingStatus -> {
                        // Only SUCCESS and FAILURE produce a snackbar; any other outcome shows
                        // nothing.
                        when (event.notificationProcessingStatus) {
                            Outcome.SUCCESS -> showSnackbar(
                                contextView = binding.root,
                                text = getString(R.string.successfully_created),
                                colorRes = R.color.background_success
                            )

                            Outcome.FAILURE -> showSnackbar(
                                contextView = binding.root,
                                text = getString(R.string.notifications_not_created),
                                colorRes = R.color.background_critical
                            )

                            else -> {
                                // no op
                            }
                        }

                        // Runs for every status, so whenever the templates screen is on top it is
                        // told to refresh via ViewEventNone.
                        val notificationTemplatesController =
                            getCurrentChildController() as? NotificationTemplatesFragment
                        notificationTemplatesController?.onViewEvent(ViewEventNone)
                    }
                }
            }
        }

    override fun getControllerEventListener(): ControllerEventListener =
        controllerEventListener

    /**
     * Sent by a child screen to open the creation flow pre-filled with an existing template.
     */
    data class OnNavigateToNotificationFlowController(
        val notificationTemplate: NotificationTemplate2
    ) : ControllerEvent

    private inner class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            // Position 0 maps to history and every other position to templates, so the tab order
            // in the layout must match this mapping.
            selectTab(if (tab.position == 0) NotificationTab.HISTORY else NotificationTab.TEMPLATES)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        private fun selectTab(notificationTab: NotificationTab) {
            // The choice is stored before the child root is replaced, so onAttach can restore the
            // same tab later.
            presenter.setSelectedTab(notificationTab)
            when (notificationTab) {
                NotificationTab.HISTORY -> {
                    pushHistoryScreen()
                }

                NotificationTab.TEMPLATES -> {
                    pushTemplatesScreen()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = NotificationsControllerBinding.inflate(inflater, container, false)
        setupClickListeners()
        setupTabs()
        return binding.root
    }

    /**
     * Dialogs are dismissed before the view goes away, because a dialog still showing when its
     * window is gone causes a leaked-window error.
     */
    override fun onDestroyView(view: View) {
        deleteDialog?.dismiss()
        typeDialog?.dismiss()
        super.onDestroyView(view)
    }

    override fun createPresenter(): NotificationsPresenter =
        appComponent.getNotificationsPresenter()

    override fun onViewEvent(event: ViewEvent) {
        // Child events can arrive after the view is destroyed; without this return the binding
        // accesses below would touch stale views.
        view ?: return
        when (event) {
            is ViewEventHasItems -> enable(binding.selectForDeletion)
            is ViewEventLoaded -> disable(binding.selectForDeletion)

            is ViewEventCancelSelection -> {
                if (view != null) {
                    exitSelectionMode()
                }
            }

            is ViewEventSelectedCount -> {
                // For example, a count of 3 stores 3, sets the text to "3" and shows the badge; a
                // count of 0 hides it.
                viewModel.setSelectedTab(event.count)
                binding.selectedCount.text = "${event.count}"
                if (event.count == 0) {
                    hide(binding.selectedCount)
                } else {
                    show(binding.selectedCount)
                }
            }

            is ViewEventShowDeleteSelected -> enable(binding.deleteSelected)
            is ViewEventHideDeleteSelected -> disable(binding.deleteSelected)
        }
    }

    private fun setupClickListeners() {
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick)
        binding.selectForDeletion.setOnClickListener(this::onSelectionClick)
        binding.createNotificationTemplate.setOnClickListener(this::onCreateTemplateClick)
        binding.deleteSelected.setOnClickListener(this::onDeleteClick)
    }

    private fun setupTabs() {
        binding.tabLayout.addOnTabSelectedListener(TabSelectionListener())
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // HISTORY pushes its screen directly. TEMPLATES selects the tab at the enum ordinal, which
        // fires onTabSelected and pushes the templates screen, so enum order must match tab
        // positions.
        val notificationsTab = presenter.getSelectedTab()
        when (notificationsTab) {
            NotificationTab.HISTORY -> pushHistoryScreen()
            NotificationTab.TEMPLATES -> {
                val tab = binding.tabLayout.getTabAt(notificationsTab.ordinal)
                tab?.select()
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (!visible) {
            return
        }
        // Children may have missed updates while hidden, so the templates screen is refreshed each
        // time this controller becomes visible.
        val notificationTemplatesController =
            getCurrentChildController() as? NotificationTemplatesFragment
        notificationTemplatesController?.onViewEvent(ViewEventNone)
    }

    private fun getCurrentChildController(): ViewEventReceiver? {
        val router = this.router ?: return null
        // Returns null when there is no router, the backstack is empty or the top controller does
        // not accept view events; the last backstack entry is the one on screen.
        if (router.backstack.isEmpty()) {
            return null
        }
        val top = router.backstack.last().controller
        return top as? ViewEventReceiver
    }

    private fun onNavigationClick(@Suppress("UNUSED_PARAMETER") view: View) =
        exitSelectionMode()

    private fun onSelectionClick(@Suppress("UNUSED_PARAMETER") view: View) =
        enterSelectionMode()

    private fun onCreateTemplateClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val res = resources
        val ctx = activity
        // Sharing needs both resources and an activity and is skipped without them, but tracking
        // and the type dialog still run.
        if (res != null && ctx != null) {
            val appName = res.getString(R.string.app_name)
            presenter.shareTemplate(appName, ctx.packageName, getDeviceName())
        }
        presenter.trackScreen("path_notifications_new")
        showNewNotificationDialog()
    }

    private fun enterSelectionMode() {
        hide(binding.selectForDeletion)
        hide(binding.createNotificationTemplate)
        hide(binding.tabLayout)
        binding.toolbar.navigationIcon =
            activity?.getDrawable(R.drawable.ic_close)

        binding.toolbar.title = getString(R.string.select_notifications)
        show(binding.deleteSelected)
        // The delete button is shown but stays disabled until a child reports a selection with
        // ViewEventShowDeleteSelected.
        disable(binding.deleteSelected)
        show(binding.selectAll)
        // The select-all listener is attached only while selection mode is active.
        binding.selectAll.setOnCheckedChangeListener(this::onSelectAllChanged)

        getCurrentChildController()?.onViewEvent(ViewEventEnterSelection)
    }

    private fun onSelectAllChanged(
        @Suppress("UNUSED_PARAMETER") buttonView: CompoundButton,
        checked: Boolean
    ) {
        // Checking select-all sends ViewEventSelectAll to the visible child, and unchecking sends
        // ViewEventDeselectAll.
        val controller = getCurrentChildController() ?: return
        if (checked) {
            controller.onViewEvent(ViewEventSelectAll)
        } else {
            controller.onViewEvent(ViewEventDeselectAll)
        }
    }

    private fun exitSelectionMode() {
        show(binding.selectForDeletion)
        // Resets the toolbar, count badge and controls to their normal state and clears the
        // presenter's selection.
        presenter.clearSelection()
        show(binding.tabLayout)
        binding.toolbar.navigationIcon = null
        binding.toolbar.title = getString(R.string.notifications)
        binding.selectedCount.text = "${0}"
        hide(binding.selectedCount)

        hide(binding.deleteSelected)

        hide(binding.selectAll)
        // The listener is removed before unchecking, so the reset does not send
        // ViewEventDeselectAll to the child.
        binding.selectAll.setOnCheckedChangeListener(null)
        binding.selectAll.isChecked = false

        getCurrentChildController()?.onViewEvent(ViewEventExitSelection)
    }

    private fun onDeleteClick(@Suppress("UNUSED_PARAMETER") view: View) =
        showDeleteConfirmation()

    private fun showDeleteConfirmation() {
        val selectedTab = viewModel.getSelectedTab()
        // A stored count of exactly 1 picks the singular question; any other count, including 0,
        // picks the plural one.
        val message = if (selectedTab == 1) {
            getString(R.string.question_delete_notification)
        } else {
            getString(R.string.question_delete_notifications)
        }
        // The dialog is kept in a field so onDestroyView can dismiss it.
        deleteDialog = MaterialAlertDialogBuilder(activity!!)
            .setMessage(message)
            .setNegativeButton(getString(R.string.cancel), this::onDeleteCancelled)
            .setPositiveButton(getString(R.string.delete), this::onDeleteConfirmed)
            .show()
    }

    private fun onDeleteCancelled(
        @Suppress("UNUSED_PARAMETER") dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") id: Int
    ) {
    }

    private fun onDeleteConfirmed(
        @Suppress("UNUSED_PARAMETER") dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") id: Int
    ) {
        // The visible child is sent ViewEventDeselect, then selection mode is left if the view
        // still exists.
        getCurrentChildController()?.onViewEvent(ViewEventDeselect)
        if (view != null) {
            exitSelectionMode()
        }
    }

    override fun setTemplateButtonVisible(visible: Boolean) {
        // Called by the presenter, possibly after the view is gone, in which case it does nothing.
        view ?: return
        if (visible) {
            show(binding.createNotificationTemplate)
        } else {
            hide(binding.createNotificationTemplate)
        }
    }

    private fun openNotificationFlow(
        visible: Boolean,
        notificationTemplate: NotificationTemplate2?
    ) {
        // Pushes onto the parent controller's router rather than this controller's child router;
        // with no parent the call does nothing.
        val childRouter = parentController?.router ?: return
        childRouter.pushController(
            RouterTransaction
                .with(NotificationFlowController(visible, notificationTemplate))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    private fun pushHistoryScreen() {
        // setRoot replaces the whole child backstack, so only one tab screen is ever on the child
        // router; the tag names the transaction.
        router?.setRoot(
            RouterTransaction
                .with(NotificationHistoryFragment())
                .tag("NotificationHistoryController")
        )
    }

    private fun pushTemplatesScreen() {
        router?.setRoot(
            RouterTransaction
                .with(NotificationTemplatesFragment())
                .tag("NotificationTemplateController")
        )
    }

    /**
     * The type dialog is created only once while an activity is available; later calls show the
     * same instance again.
     */
    private fun showNewNotificationDialog() {
        val context = activity
        if (typeDialog == null && context != null) {
            typeDialog = NotificationTypeDialog.show(context) { notificationType: NotificationType ->
                when (notificationType) {
                    NotificationType.SOS -> openNotificationFlow(
                        visible = true,
                        NotificationTemplate2.createSosTemplate(context)
                    )

                    NotificationType.GEOFENCES -> openNotificationFlow(
                        visible = true,
                        NotificationTemplate2.createGeofencesTemplate(context)
                    )

                    // Both speed types open the same speed template.
                    NotificationType.SPEED, NotificationType.SPEED_GIS -> openNotificationFlow(
                        visible = true,
                        NotificationTemplate2.createSpeedTemplate(context)
                    )

                    NotificationType.PARAMETER_IN_MESSAGE -> openNotificationFlow(
                        visible = true,
                        NotificationTemplate2.createParameterInMessageTemplate(context)
                    )

                    else -> {}
                }
            }
        }
        // Runs even when the dialog already exists, so repeated clicks reshow the kept instance.
        typeDialog?.show()
    }

    companion object
}
