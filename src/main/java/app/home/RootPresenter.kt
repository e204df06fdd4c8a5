package app.home

import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import app.core.Either
import app.core.UseCase
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.CheckExpirationInfo
import app.interactor.EnableFlag
import app.interactor.GetIntSetting
import app.interactor.GetErrorInfo
import app.interactor.GetSessionSettings
import app.interactor.SetFirstLaunchDone
import app.mapper2.toMenuItemModels
import app.menu.LoadSortedMenuUseCase
import app.interactor.SaveLastLaunchTime
import app.interactor.PaywallChecker
import app.interactor.WhatsNewChecker
import app.notification4.CheckAppAccess
import app.notification4.ClearNotificationApp
import app.notification4.GetAllNotifications
import app.notification4.RemoveNotificationApp
import app.notification4.SaveNotificationApp
import app.userpref.UpdateUserFlagUseCase
import app.userpref.UpdateUserValueUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import password.PasswordChangeResult

/**
 * The presenter of the root screen (HomeController), made of the handlers in this package: it runs the
 * root screen's checks (unread CMS messages, account expiration, notifications), keeps the device's
 * push registration in step with the server, and carries the rating and feedback dialogs' answers.
 *
 * A check stays pending (see [CheckType]) until it has found what it looks for; the handlers take a
 * check off ([callRemoveEvent]) or put it back ([callAddEvent]), and the pending ones run again when
 * the screen is shown again or the user moves between tabs.
 */
class RootPresenter(
    eventSubscriber: EventSubscriber,
    private val checkAppAccess: CheckAppAccess,
    private val registerPushNotifications: SaveNotificationApp,
    private val unregisterPushNotifications: RemoveNotificationApp,
    private val updatePushNotifications: ClearNotificationApp,
    private val checkAccountExpiration: CheckExpirationInfo,
    private val loadUserMessages: UpdateUserFlagUseCase,
    private val markUserMessage: UpdateUserValueUseCase,
    private val loadNotifications: GetAllNotifications,
    private val loadSettings: GetSessionSettings,
    private val isFirstStart: GetIntSetting,
    private val setIsFirstStart: SetFirstLaunchDone,
    private val saveLastLaunchTime: SaveLastLaunchTime,
    private val loadErrorInfo: GetErrorInfo,
    private val loadMenu: LoadSortedMenuUseCase,
    private val postAnalyticsEvent: AnalyticsPostEvent,
    private val appNavigator: ScreenRouter,
    private val whatsNewChecker: WhatsNewChecker,
    private val isRatingDue: PaywallChecker,
    private val setRated: EnableFlag,
) : BasePresenter<HomeView>(eventSubscriber), HomePresenter {

    private val pendingChecks = mutableSetOf(*CheckType.values())

    // A message dialog is on screen (or was shown this session): no other one opens over it
    private var updatePending = false

    private var rateLaterCount = 0

    // What's new and the rating dialog are asked for once a run, when the main screen is first shown
    private var startDialogsChecked = false

    // ---- what the handlers call ----

    internal fun callRunOnView(action: (HomeView) -> Unit) {
        withView { view -> action(view) }
    }

    internal fun callAddEvent(type: CheckType) {
        pendingChecks.add(type)
    }

    internal fun callRemoveEvent(type: CheckType) {
        pendingChecks.remove(type)
    }

    internal fun isUpdatePending(): Boolean = updatePending

    internal fun setUpdatePending(pending: Boolean) {
        updatePending = pending
    }

    internal fun getListenEventsConfig(): AnalyticsPostEvent = postAnalyticsEvent

    internal fun getSetIsFirstStart(): UseCase<Unit> = setIsFirstStart

    internal fun getAppNavigator(): ScreenRouter = appNavigator

    // The server no longer knows this device's push token: send it again
    internal fun callUpdateToken(currentAppName: String, currentAppId: String, currentDevice: String) {
        updatePushNotifications
            .withParams(currentAppName, currentAppId, currentDevice)
            .execute(SubscribeEmptyHandler::accept)
    }

    // ---- HomePresenter ----

    override fun onResume() {
        runPendingChecks()
        isFirstStart.execute { result ->
            result.fold(PermissionNoopHandler::accept, PermissionHandler(this)::onPermission)
        }
        loadSettings.execute { result -> SettingsLoader(this).onLoaded(result) }
        // the bottom bar's tabs, in the user's order
        loadMenu.execute { result ->
            result.fold({}) { items -> withView { it.showNavigationItems(items.toMenuItemModels()) } }
        }
        if (!startDialogsChecked) {
            startDialogsChecked = true
            showStartDialogs()
        }
    }

    // What's new after an update (the checker keeps this version as the last run's); else the rating dialog when
    // the launch records (the first launch's time, SaveLastLaunchTime's) say it is time
    private fun showStartDialogs() {
        if (whatsNewChecker.shouldShowWhatsNew()) {
            appNavigator.openSettingsScreen()
        } else if (isRatingDue.isPaywallRequired()) {
            withView { it.showRatingDialog() }
        }
    }

    override fun refreshEvents() {
        subscribeToEvent(EventType.CMS_MESSAGES_UPDATED) {
            callAddEvent(CheckType.CMS_MESSAGES)
            loadUserMessages.setPendingFlag(false).execute { result ->
                result.fold(CmsNoopHandler::accept, CmsMessagesHandler(this)::onCmsMessages)
            }
        }
        // a message the server sends while the app runs (the event poll's "usnfu"): the messages check runs at once, so
        // it pops up as the start's do
        subscribeToEvent(EventType.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS) {
            callAddEvent(CheckType.CMS_MESSAGES)
            withView { runPendingChecks() }
        }
        subscribeToEvent(EventType.NEW_NOTIFICATION_MESSAGE_RECEIVED) {
            callAddEvent(CheckType.NOTIFICATIONS)
            withView { it.clearNotifications() }
        }
        subscribeToEvent(EventType.ALL_NOTIFICATIONS_READ) {
            withView { it.hideMenu() }
        }
        subscribeToEvent(EventType.SHOW_ACCOUNT_EXPIRATION_BADGE) {
            withView { it.showMenuOpen() }
        }
        subscribeToEvent(EventType.HIDE_ACCOUNT_EXPIRATION_BADGE) {
            withView { it.onMenuCollapsed() }
        }
        subscribeToEvent(EventType.REPORT_READY) {
            withView { it.showMenuPeek() }
        }
        subscribeToEvent(EventType.MENU_UPDATED) {
            ReloadHandler(this).onTrigger(Unit)
        }
        // the session ended (the password changed, or the server refused it): where a start without a session goes
        subscribeToEvent(EventType.SESSION_EXPIRED) {
            withView { appNavigator.openUnitList(true) }
        }
    }

    override fun onRefreshTimer() {
        saveLastLaunchTime.execute(ListEmptyHandler::accept)
    }

    override fun onAnyItemClicked() {
        runPendingChecks()
    }

    override fun onReportsHidden() {
        withView { it.hideMenuPeek() }
    }

    override fun trackTheme(themeMode: String) {
        postAnalyticsEvent.setEvent(AnalyticsEvent("theme", "theme_mode", themeMode))
            .execute(LikeResultEmptyHandler::accept)
    }

    // Checks the device's push registration on the server: registers it when the server has none,
    // asks about the user's other apps when pushes are off for this one
    override fun registerPush(currentAppName: String, currentAppId: String, currentDevice: String) {
        checkAppAccess
            .withAppInfo(currentAppName, currentAppId, currentDevice)
            .execute { result ->
                result.fold(
                    FailureRetryHandler(this, currentAppName, currentAppId, currentDevice)::onFailure,
                    ResultViewHandler(this, currentAppName, currentAppId, currentDevice)::onResult
                )
            }
    }

    internal fun registerPushNotificationsForApp(currentAppName: String, currentAppId: String, currentDevice: String) {
        registerPushNotifications
            .withParams(currentAppName, currentAppId, currentDevice)
            .execute(ProfileEmptyHandler::accept)
    }

    override fun removeRemoteApps(currentAppName: String, currentAppId: String, currentDevice: String) {
        unregisterPushNotifications
            .withParams(currentAppName, currentAppId, currentDevice)
            .execute(EmptyResultHandler::accept)
    }

    override fun keepRemoteApps(currentAppName: String, currentAppId: String, currentDevice: String) {
        callUpdateToken(currentAppName, currentAppId, currentDevice)
    }

    // OK: the message is read
    override fun onMessageAction(messageId: Int) {
        updatePending = false
        markUserMessage.setPendingValue(messageId).execute(ResultBinder::bind)
    }

    // "Show all": the message is read and the list of messages opens
    override fun onMessageDismissed(messageId: Int) {
        updatePending = false
        markUserMessage.setPendingValue(messageId).execute(ResultBinder::bind)
        appNavigator.openStartScreen()
    }

    override fun onExpirationAlertDismissed() {
        callRemoveEvent(CheckType.EXPIRATION)
    }

    override fun onRateYes() {
        postAnalyticsEvent.setEvent(AnalyticsEvent("Rate", "Like", "yes")).execute(LikeResultEmptyHandler::accept)
        // the app is rated: the launch rules (isRatingDue) ask no more
        setRated.execute(LikeResultEmptyHandler::accept)
        withView { it.requestAppReview() }
    }

    override fun onRateLater() {
        rateLaterCount++
        LaterRateHandler(this).onLater(rateLaterCount)
    }

    override fun onRateNo() {
        postAnalyticsEvent.setEvent(AnalyticsEvent("Rate", "Like", "no")).execute(LikeResultEmptyHandler::accept)
        withView { it.showFeedbackDialog() }
    }

    override fun onFeedback(feedback: String) {
        loadErrorInfo.execute(TaggedRequest(feedback)::onResult)
    }

    override fun onFeedbackCancelled() {
        postAnalyticsEvent.setEvent(AnalyticsEvent("Rate", "Feedback", "cancelled"))
            .execute(LikeResultEmptyHandler::accept)
    }

    private fun runPendingChecks() {
        if (CheckType.CMS_MESSAGES in pendingChecks) {
            loadUserMessages.setPendingFlag(false).execute { result ->
                result.fold(UserMessageNoopHandler::accept, UnreadMessagesHandler(this)::onMessages)
            }
        }
        if (CheckType.EXPIRATION in pendingChecks) {
            checkAccountExpiration.withExpirationFlag(true).execute { result ->
                result.fold(ExpirationNoopHandler::accept, ExpirationAlertHandler(this)::onExpirationInfo)
            }
        }
        if (CheckType.NOTIFICATIONS in pendingChecks) {
            loadNotifications.execute { result ->
                result.fold(NotificationNoopHandler::accept, NotificationsHandler(this)::onNotifications)
            }
        }
    }
}
