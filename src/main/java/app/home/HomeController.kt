/*
 * Hosts a bottom navigation bar and a child Conductor router, and puts a new root screen into that
 * router for each numbered tab. When the user leaves tab 0, 1, 2, 4, 5, 7 or 8, the whole child
 * router state is saved into a per-tab map. Coming back to tab 0, 1, 2 or 4 with a saved entry
 * restores that entry instead of building a new root. The map also goes into the saved instance
 * state and is read back from it. The controller also shows the presenter's dialogs and forwards
 * loading and refreshing to the top child screen. It tracks keyboard visibility in a shared flag
 * through a layout listener, and it opens the notifications tab when the launch intent named a
 * notification.
 */
package app.home

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.appupdate.BaseFragment
import app.appupdate.BaseView
import app.binding.ControllerRootBinding
import app.binding.NavigationBinding
import app.bindings.ReportFragment
import app.features.FeatureFlags
import app.format.getDeviceName
import app.model.NavigationItem
import app.monitoring.MonitoringFragment
import app.monitoring2.UnitsFragment
import app.notifications.NotificationsController
import app.settings.SettingsController
import app.ui.notice.showYesNoDialog as showConfirmDialog
import app.ui.notice.showFeedbackDialog
import app.ui.notice.showMessageDialog
import app.ui.notice.showMessageWithShowAll
import app.ui.notice.showRateDialog
import app.ui.notice.showYesNoDialog
import app.webview.WebPageFragment
import welmerix.WelmeRixFragment
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.UserMessage
import com.jalberix.bravaro.presentation.MainActivity
import dashboard.DashboardFragment
import geofences.GeoFencesFragment
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import kotlinx.coroutines.runBlocking
import notifications.NotificationHistoryFragment

class HomeController : BaseFragment<HomeView, HomePresenter, HomeModel>(), HomeView,
    BaseView {


    /**
     * The presenter comes from the app component, not from a new instance built here.
     */
    override fun createPresenter(): RootPresenter = appComponent.rootPresenter()

    override fun createViewState(): HomeModel = HomeModel()

    companion object {
        // Lives in the companion, so one flag is shared by every instance; only
        // checkKeyboardVisibility writes it and shouldHideKeyboard reads it.
        private var isKeyboardVisible = false

        fun shouldHideKeyboard(): Boolean {
            return isKeyboardVisible
        }
    }

    private var rootLayout: RelativeLayout? = null

    /**
     * restoreTab hands the tab payload to the root controller of a restored tab when that
     * controller implements this.
     */
    interface PayloadReceiver {
        fun setPayload(payload: Any?)
    }

    private lateinit var binding: ControllerRootBinding
    private lateinit var bindingContent: NavigationBinding
    private lateinit var childRouter: Router

    private var ratingDialog: AlertDialog? = null
    private var feedbackDialog: AlertDialog? = null

    /**
     * Set in onContextAvailable from the launch intent and consumed once in onAttach.
     */
    private var pendingNotificationName: String? = null

    /**
     * While false, selectTab neither saves the outgoing tab nor restores the incoming one;
     * updateNotificationSearch clears it to force a new notifications root.
     */
    private var tabActive = false
    /**
     * Router snapshots keyed by tab id; an entry is replaced each time that tab is saved again.
     */
    private var tabStates = SparseArray<Bundle>()

    /**
     * -1 means no tab has been selected yet, so there is nothing to save.
     */
    private var currentTab = -1

    private val keyboardListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { checkKeyboardVisibility() }

    /**
     * With popsLastView true the router may pop its root too, so popToRoot followed by one more
     * pop leaves an empty backstack; turning it back off keeps later back presses from removing
     * the last screen.
     */
    private fun clearChildBackstack() {
        childRouter.setPopsLastView(true)
        childRouter.popToRoot()
        if (childRouter.backstack.isNotEmpty()) {
            childRouter.popCurrentController()
        }
        childRouter.setPopsLastView(false)
    }

    @Suppress("HardCodedStringLiteral")
    private fun checkKeyboardVisibility() {
        val r = Rect()
        // r will be populated with the coordinates of your view that area still visible.
        this@HomeController.rootLayout?.getWindowVisibleDisplayFrame(r)

        val root = this@HomeController.rootLayout
        root?.let {

            val heightDiff: Double = (root.rootView.height - r.height()).toDouble()
            isKeyboardVisible = heightDiff > root.rootView.height * 0.25
        }
    }

    @Suppress("HardCodedStringLiteral")
    private fun openUrl(link: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        var defaultLink = link
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            defaultLink = "http://$link"
        }

        intent.data = Uri.parse(defaultLink)
        startActivity(intent)
    }

    /**
     * Tries the market scheme first and falls back to the web store page when no app handles it;
     * the activity must be attached because of the non-null assertion.
     */
    private fun openAppStore() {
        val appPackageName: String = activity!!.packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (e: ActivityNotFoundException) {
            run {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }
    }

    @Suppress("HardCodedStringLiteral")
    private fun selectTab(tabId: Int, tabPayload: Any?): Boolean {
        // Tab 7 may instead open an outside link, returning before any tab state is saved or
        // changed.
        if (tabId == 7 && NavigationItem.isExternalLink()) {
            openUrl(NavigationItem.getSecondaryLink())
            return true
        }

        // The default input mode is pan with the keyboard hidden; tab 7 switches it to resize
        // below.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        if (currentTab != -1 && tabActive) {
            // Tabs 6 and 3 are never saved, so they always get a new root.
            if (currentTab != 6 && currentTab != 3) {
                saveTabState(currentTab)
                runBlocking { }
            }

            when (tabId) {
                0,
                1,
                2,
                4 -> {

                    // Reports are marked hidden on both paths into tab 2, the restore path here
                    // and the new-root path below.
                    if (tabId == 2) {
                        presenter.onReportsHidden()
                    }
                    val tagState = getTabState(tabId)
                    // The backstack is emptied before the saved state is put back, so the restore
                    // does not stack on the outgoing tab's screens.
                    clearChildBackstack()
                    tagState?.let {
                        // Restoration is posted to run after the selection callback returns;
                        // currentTab is updated inside restoreTab, not here. Without a saved
                        // entry, control falls through and builds a new root.
                        view?.post {
                            restoreTab(tagState, tabPayload, tabId)
                        }
                        return true
                    }
                }
                else -> {

                }
            }
        }
        // Both are set before the new root is made, so the next switch saves this tab.
        tabActive = true;
        currentTab = tabId

        when(tabId) {
            0 -> {
                childRouter.setRoot(
                    RouterTransaction.with(MonitoringFragment())
                )

                return true
            }

            1 -> {
                childRouter.setRoot(
                    RouterTransaction.with(UnitsFragment())
                )
                return true
            }

            2 -> {

                presenter.onReportsHidden()

                childRouter.setRoot(
                    RouterTransaction.with(ReportFragment(tabPayload))
                )

                return true
            }

            3 -> {

                // The tag lets updateNotificationSearch find this controller in the child router
                // later.
                childRouter.setRoot(
                    RouterTransaction.with(NotificationsController())
                        .tag("NotificationController")
                )

                return true
            }

            4 -> {

                childRouter.setRoot(
                    RouterTransaction.with(GeoFencesFragment())
                        .pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
                )
                return true
            }

            5 -> {

                childRouter.setRoot(
                    RouterTransaction.with(DashboardFragment())
                )

                return true
            }

            6 -> {

                childRouter.setRoot(
                    RouterTransaction.with(SettingsController())
                )
                return true
            }

            7 -> {

                childRouter.setRoot(
                    RouterTransaction.with(WebPageFragment())
                )
                // The web page tab resizes the window for the keyboard instead of panning it.
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

                return true
            }

            8 -> {

                childRouter.setRoot(
                    RouterTransaction.with(WelmeRixFragment())
                )

                return true
            }

            else -> {
                return false
            }
        }
    }

    private fun restoreTab(tagState: Bundle, tabPayload: Any?, tabId: Int) {
        // Restores the full router snapshot, then gives the payload to the first backstack entry,
        // which is the tab's root.
        childRouter.restoreInstanceState(tagState)
        val controller =
            childRouter.backstack.first().controller
        if (controller is PayloadReceiver) {
            controller.setPayload(tabPayload)
        }
        // Rebinding attaches the restored controllers' views to the container.
        childRouter.rebindIfNeeded()
        currentTab = tabId
    }

    private fun removeKeyboardListener() {
        rootLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
    }

    private fun saveTabState(tag: Int) {
        // Each call snapshots the router into a new Bundle and overwrites any earlier one for that
        // tab.
        val childState = Bundle()
        childRouter.saveInstanceState(childState)
        tabStates.put(tag, childState)
    }

    private fun getTabState(tag: Int): Bundle? {
        return tabStates[tag]
    }

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        activity!!.run {

            // Without the extra, any earlier pending name is kept as it is.
            if (!intent.hasExtra("notification_name")) return

            pendingNotificationName = intent.extras?.getString("notification_name")
        }
    }

    private fun attachKeyboardListener() {
        // The layout is looked up once in the activity and reused; each call adds the listener
        // again, and the feedback dialog callbacks remove it.
        if (rootLayout == null) {
            rootLayout = activity!!.findViewById(R.id.layout)
        }

        rootLayout?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardListener)
    }

    override fun showRemoveRemoteAppsDialog() {
        activity?.let {
            val body = it.getString(R.string.remove_remote_apps_body)
            // Both answers send the same app name, package name and device name; yes removes the
            // remote apps and no keeps them.
            showYesNoDialog(
                it,
                body,
                { presenter.removeRemoteApps(resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceName()) },
                {
                    presenter.keepRemoteApps(
                        resources!!.getString(R.string.app_name),
                        activity!!.packageName,
                        getDeviceName()
                    )
                },
            )
        }
    }

    override fun showMessageWithAction(message: UserMessage) {
        val activity = activity
        val body = message.body
        val messageId = message.messageId
        // The dialog is skipped silently when the activity, the body or the id is missing; the
        // head is passed as it is.
        if (activity == null || body == null || messageId == null) return

        showMessageWithShowAll(activity, body, message.head,
                { presenter.onMessageAction(messageId) },
                { presenter.onMessageDismissed(messageId) }
        )
    }

    override fun setLoading(isLoading: Boolean) {
        // Conductor tells the change listeners before it makes this screen's view (and its child router)
        if (!::childRouter.isInitialized) return
        // Only the top child screen is told, and only when it implements BaseView.
        if (childRouter.backstack.isNotEmpty() && childRouter.backstack.last().controller is BaseView) {
            (childRouter.backstack.last().controller as BaseView).setLoading(isLoading)
        }
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        if (childRouter.backstack.isNotEmpty() && childRouter.backstack.last().controller is BaseView) {
            (childRouter.backstack.last().controller as BaseView).setRefreshing(isRefreshing)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ControllerRootBinding.inflate(inflater, container, false)
        bindingContent = binding.contentRoot

        // The child router draws into the content container inside the navigation view, and every
        // item selection goes through selectTab.
        childRouter = getChildRouter(bindingContent.navigationViews.findViewById<ViewGroup>(R.id.contentView))
        bindingContent.navigationViews.setOnNavigationItemSelectedListener { i, o ->

                selectTab(i, o)
        }
        bindingContent.navigationViews.setOnAnyItemClicked {

                presenter.onAnyItemClicked()
        }
        // Saved tab states mean the instance was restored, so the router rebinds its views to the
        // new container.
        if (tabStates.size() != 0) {
            childRouter.rebindIfNeeded()
        }

        return binding.root
    }

    /**
     * Only tab 2 responds; other ids are ignored, as is any call made when no view exists.
     */
    fun showTabPanel(tabId: Int, tabPayload: Any?) {
        if (view == null) return

        if (tabId == 2)
            bindingContent.navigationViews
                .selectItem(2, tabPayload)
    }

    /**
     * These menu callbacks do nothing once the view is gone, because bindingContent belongs to
     * that view.
     */
    override fun showMenuPeek() {
        view ?: return

        bindingContent.navigationViews.highlightPosition(2)
    }

    override fun hideMenuPeek() {
        view ?: return

        bindingContent.navigationViews.selectPosition(2)
    }

    override fun showMenuOpen() {
        view ?: return

        bindingContent.navigationViews.highlightPosition(6)
    }

    override fun hideMenu() {
        view ?: return

        bindingContent.navigationViews.selectPosition(3)
    }

    override fun onEmptyState() {
    }

    override fun onPositionChanged(position: Int) {
    }

    override fun onMenuCollapsed() {
        collapseMenu()
    }

    private fun collapseMenu() {
        view ?: return

        bindingContent.navigationViews.selectPosition(6)
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        // Tells the presenter each time the host activity stops.
        presenter.onRefreshTimer()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // The presenter resumes and refreshes before a pending notification is opened.
        presenter.onResume()
        presenter.refreshEvents()

        // The pending name is cleared after use, so a later attach does not open it again.
        if (pendingNotificationName != null && pendingNotificationName!!.isNotEmpty()) {
            openNotificationTab(pendingNotificationName)
            pendingNotificationName = null
        }

        (activity as? MainActivity)?.mainViewModel?.start()

        // Theme tracking runs only on Android 12 (S) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            presenter.trackTheme(getString(R.string.theme_mode_const))
        }
    }

    fun openNotificationTab(notificationName: String?) {
        // Does nothing when alerts are turned off; the search is posted to the view, so with no
        // view it never runs.
        if(!FeatureFlags.canUseAlerts())
            return
        view?.post {
            updateNotificationSearch(notificationName)
        }
    }

    override fun showAccountExpiry(daysUntil: Int) {
        val activity = activity
        val resources = resources
        if (activity == null || resources == null) return

        // Zero days uses the plain expiry text; otherwise, for example with 3, the plural for 3 is
        // put into the "expires in" text.
        val message =
                if (daysUntil == 0) {
                    resources.getString(R.string.settings_account_expires)
                } else {
                    resources.getString(R.string.settings_account_expires_in_n_days, resources.getQuantityString(R.plurals.daysLeft, daysUntil, daysUntil))
                }

        showMessageDialog(activity, message, activity.getString(R.string.app_name), {
            presenter.onExpirationAlertDismissed()
        })
    }

    override fun showRatingDialog() {
        // A second dialog is not opened while one is showing.
        if (ratingDialog?.isShowing != true) {
            activity?.let {
                ratingDialog = showRateDialog(it,
                    it.getString(R.string.whether_you_like_the_app),
                    it.getString(R.string.how_are_we_doing),
                    { presenter.onRateYes() },
                    { presenter.onRateLater() },
                    { presenter.onRateNo() },
                )
                ratingDialog?.show()
            }
        }
    }

    override fun requestAppReview() {

        // The review request runs asynchronously; if it fails, the store page opens instead.
        val reviewManager = ReviewManagerFactory.create(activity!!)
        val requestReviewFlow = reviewManager.requestReviewFlow()
        requestReviewFlow.addOnCompleteListener { request ->
            onReviewFlowResult(reviewManager, this, request)
        }

    }

    private fun onReviewFlowResult(
        manager: ReviewManager,
        controller: HomeController,
        request: Task<ReviewInfo>
    ) {
        if (request.isSuccessful) {
            // The activity must still be attached when the request completes.
            manager.launchReviewFlow(controller.activity!!, request.result)
                .addOnCompleteListener { result -> onReviewComplete(result) }
        } else {
            controller.openAppStore()
        }
    }

    private fun onReviewComplete(result: Task<Void>) {
        // Nothing to do once the review flow has completed.
    }

    override fun showNotificationPermissionDialog() {
        activity?.let {
            val body = it.getString(R.string.notifications_dialog_phrase)
            showConfirmDialog(
                it,
                body,
                {
                    activity?.let {
                        // Permission is asked for only when not yet granted; 112 is the request
                        // code.
                        if (ContextCompat.checkSelfPermission(it, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(
                                it,
                                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                                112
                            )
                        }
                    }
                    // Push registration runs right after the request is made, without waiting for
                    // the user's answer.
                    presenter.registerPush(resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceName())
                },
            )
        }
    }

    override fun showFeedbackDialog() {
        // Keyboard tracking is active only while the dialog is open; both the send and cancel
        // callbacks detach it.
        if (feedbackDialog?.isShowing != true) {
            activity?.let {
                attachKeyboardListener()
                feedbackDialog = showFeedbackDialog(it,
                        it.getString(R.string.tell_us_a_bit_about),
                        view as ViewGroup,
                        { feedback: String -> presenter.onFeedback(feedback); removeKeyboardListener() },
                        { presenter.onFeedbackCancelled(); removeKeyboardListener() })

                feedbackDialog?.show()
                // The positive button starts disabled right after the dialog is shown.
                feedbackDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
            }
        }
    }

    override fun clearNotifications() {
        view ?: return

        // Cancels every notification this app has posted before highlighting the notifications
        // item.
        val service = activity?.getSystemService(Context.NOTIFICATION_SERVICE)
        if (service is NotificationManager) service.cancelAll()

        bindingContent.navigationViews.highlightPosition(3)
    }

    override fun setBottomPanelVisible(isVisible: Boolean, duration: Long) {
        // Showing slides the panel back to its place and sets the content height to 0. Hiding
        // moves it down by its own height, where 0 is used if it is missing, and lets the content
        // fill its parent.
        val bottomPanel = view?.findViewById<ConstraintLayout>(R.id.bottomView)
        val frameLayout = view?.findViewById<FrameLayout>(R.id.contentView)
        val panelHeight = (bottomPanel?.height ?: 0).toFloat()
        if (isVisible) {
            bottomPanel?.animate()?.setDuration(duration)?.translationY(0f)
            frameLayout?.layoutParams?.height = 0
        } else {
            bottomPanel?.animate()?.setDuration(duration)?.translationY(panelHeight)
            frameLayout?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    private fun updateNotificationSearch(notificationName: String?) {
        // Away from tab 3, clearing tabActive makes selectTab build a new notifications root
        // without saving the current tab; the name is not passed along on this path.
        if (currentTab != 3) {
            tabActive = false
            bindingContent.navigationViews.selectItem(3)
        } else {
            if (notificationName.isNullOrEmpty()) return
            // On tab 3, the name goes to the notification history only when it is the top screen
            // of the tagged controller's router.
            val inner = childRouter.getControllerWithTag("NotificationController") as NotificationsController
            if (inner.router?.backstack?.isNotEmpty() == true &&
                inner.router?.backstack?.last()?.controller is NotificationHistoryFragment) {
                (inner.router?.backstack?.last()?.controller as NotificationHistoryFragment).selectNotificationName(
                    notificationName
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The current tab is saved first, so the snapshot holds its latest state; with no tab
        // selected it is stored under -1.
        saveTabState(currentTab)
        outState.putSparseParcelableArray("STATE", tabStates)

        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing entry gives an empty map.
        tabStates =
            savedInstanceState.getSparseParcelableArray<Bundle>("STATE") ?: SparseArray()
    }

    override fun showNavigationItems(items: List<NavigationItem>) {
        if (items.isEmpty()) return
        view ?: return

        // Only visible, available and not unavailable items are shown; if none remain, nothing
        // changes.
        val availableItems = items.filter { it.isVisible && it.isAvailable && !it.isUnavailable() }
        if (availableItems.isEmpty()) return

        // The current tab is kept while it is still offered; otherwise, or when none is set, the
        // first item wins. Example: items 0, 1 and 3 with current tab 5 select 0.
        if (currentTab != -1) {
            val tabs = availableItems.map { it.id }

            if (!tabs.contains(currentTab)) {
                currentTab = availableItems[0].id
            }

        } else {
            currentTab = availableItems[0].id
        }

        bindingContent.navigationViews.setItems(availableItems, currentTab)
        bindingContent.navigationViews.selectItem(currentTab)
    }

    override fun showMessage(message: UserMessage) {
        val activity = activity
        val body = message.body
        val messageId = message.messageId
        if (activity == null || body == null || messageId == null) return

        // Unlike showMessageWithAction, only the action callback is wired, and the same null
        // checks apply.
        showMessageDialog(activity, body, message.head, {
            presenter.onMessageAction(messageId)
        })

    }
}
