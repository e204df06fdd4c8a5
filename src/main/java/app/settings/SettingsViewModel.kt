/*
 * Backs the settings screen by turning UI events into state changes and use-case calls.
 * handleUiEvent is the entry point: most branches replace uiState with a modified copy and then
 * persist the choice through the settings update use case. Push setup runs in stages:
 * updatePushToken picks Huawei or Firebase messaging and stores the token, then an access check
 * runs, and its result handlers decide whether the app registers. Three nullable subscription
 * tokens hold event-bus subscriptions; OpenEvent adds one of them and HiddenEvent removes all of
 * them along with the UI state.
 */
package app.settings

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.api.SessionStore
import app.appupdate.IntentNavigator
import app.event.EventSubscriber
import app.event.EventType
import app.features.FeatureFlags
import app.format.getDeviceName
import app.interactor.AnalyticsPostEvent
import app.interactor.CheckExpirationInfo
import app.interactor.GetCurrentUser
import app.interactor.GetSessionActive
import app.interactor.GetSessionSettings
import app.interactor.SetSettingBoolean
import app.interactor.SettingsFlagReader
import app.interactor.SettingsUpdateUseCase
import app.notification4.AppSettingsIdWriter
import app.notification4.AppSettingsNameWriter
import app.notification4.CheckAppAccess
import app.notification4.ClearNotificationApp
import app.notification4.RemoveNotificationApp
import app.notification4.SaveNotificationApp
import app.userpref.UpdateUserFlagUseCase
import com.gpstrackingstore.trackhawkgps.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppUser
import com.huawei.hms.api.HuaweiApiAvailability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settings.AutoLockMode
import settings.NotificationSound
import settings.ThemeMode

/**
 * The application passed to AndroidViewModel is also kept as context, which is used for string
 * resources, system services and package lookups.
 */
class SettingsViewModel internal constructor(
    application: Application,
    internal val loadUser: GetCurrentUser,
    private val loadSettings: GetSessionSettings,
    internal val isLocalVersionLowerThan2204: SettingsFlagReader,
    internal val sessionRepository: SessionStore,
    private val loadUserMessages: UpdateUserFlagUseCase,
    private val checkAccountExpiration: CheckExpirationInfo,
    private val applyAppSettings: SettingsUpdateUseCase,
    private val intentNavigator: IntentNavigator,
    private val eventSubscriber: EventSubscriber,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val checkPushNotifications: CheckAppAccess,
    internal val updateFcmPushToken: AppSettingsNameWriter,
    private val updateHuaweiPushToken: AppSettingsIdWriter,
    internal var arePushNotificationsEnabledByUser: GetSessionActive,
    internal var enablePushNotificationsByUser: SetSettingBoolean,
    private var registerPushNotifications: SaveNotificationApp,
    internal var unregisterPushNotifications: RemoveNotificationApp,
    private val updatePushNotifications: ClearNotificationApp,
) : AndroidViewModel(application) {

    /**
     * This is the application context, so it outlives any screen and can be held for the
     * ViewModel's whole life.
     */
    internal val context: Application = application

    /**
     * This value is only stored and returned here; nothing in this class reads it.
     */
    private var pendingDeepLink: String? = null
    internal val currentUserState = MutableStateFlow<AppUser?>(null)
    /**
     * Every writer reads value, copies it and writes it back, so each change produces a new object
     * that collectors of uiStateFlow see.
     */
    internal val uiState = MutableStateFlow(SettingsUiState())

    /**
     * Despite its name, this holds the token for the SETTINGS_UPDATE subscription; null means not
     * subscribed.
     */
    private var pendingUserMessagesToken: String? = null
    /**
     * Like the token above, each of these is null exactly when its subscription is not active, and
     * the subscribe and unsubscribe pairs rely on that.
     */
    private var cmsMessagesUpdatedSubscription: String? = null
    private var cmsMessagesRemovedSubscription: String? = null

    internal var pushEnableRetried: Boolean = false
    internal var pushCheckRetried: Boolean = false

    // The settings tab's badge stays while the account expiration alert (first flag) or unread
    // user messages (second flag) ask for attention; the screen hides it when neither does.
    internal fun setPushEnabled(expirationAlert: Boolean) {
        pushEnableRetried = expirationAlert
    }

    internal fun isPushEnabled(): Boolean = pushEnableRetried

    internal fun setPushDisabled(unreadMessages: Boolean) {
        pushCheckRetried = unreadMessages
    }

    internal fun isPushDisabled(): Boolean = pushCheckRetried

    /**
     * Screens observe this read-only view; writes go only through uiState inside this class.
     */
    val uiStateFlow: StateFlow<SettingsUiState> = uiState.asStateFlow()

    /**
     * This stays null until the user flow started by loadUser emits a user.
     */
    val userName: String?
        get() = currentUserState.value?.name

    fun getPendingDeepLink(): String? = pendingDeepLink

    fun setPendingDeepLink(deepLink: String?) {
        pendingDeepLink = deepLink
    }

    /**
     * The auto-lock choice is persisted as its ordinal under the frameRate parameter, so
     * reordering the AutoLockMode constants changes what stored values mean.
     */
    private fun onThemeSelected(autoLock: AutoLockMode) {
        val newState = uiState.value.copy(autoLock = autoLock)
        uiState.value = newState

        applyAppSettings
            .setParams(
                frameRate = autoLock.ordinal,
            )
            .execute()
    }

    /**
     * The notification sound is stored in state as ringtone and persisted by ordinal under the
     * quality parameter.
     */
    private fun onUnitsSelected(ringtone: NotificationSound) {
        val newState = uiState.value.copy(ringtone = ringtone)
        uiState.value = newState
        applyAppSettings
            .setParams(
                quality = ringtone.ordinal,
            )
            .execute()
    }

    /**
     * The ordinal is persisted as resolution and also passed straight to the platform as a
     * night-mode constant, so ThemeMode's order must match those constants.
     */
    private fun onNightModeSelected(nightMode: ThemeMode) {
        val newState = uiState.value.copy(nightMode = nightMode)
        uiState.value = newState

        applyAppSettings
            .setParams(
                resolution = nightMode.ordinal,
            )
            .execute()

        // On API 31 and later the mode is applied through UiModeManager; on older versions it goes
        // through AppCompatDelegate. An exception is only printed, so the state and the persisted
        // value remain updated even when applying the mode fails.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?)
                    ?.setApplicationNightMode(nightMode.ordinal)
            } else {
                AppCompatDelegate.setDefaultNightMode(nightMode.ordinal)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the expiration check with its flag set to true and passes the failure and success
     * branches of the result to the two handler objects.
     */
    internal fun checkAccountExpiration() {
        checkAccountExpiration
            .withExpirationFlag(flag = true)
            .execute { resource ->
                resource.fold(ResetErrorOnLoad(this), AccountExpirationHandler(this))
            }
    }

    /**
     * Runs the same access check as checkAndRegisterPush, but with no feature-flag gate, no UI
     * update and different result handlers.
     */
    internal fun enablePushNotifications(
        context: Context,
        appName: String,
        appId: String,
        deviceName: String
    ) {
        checkPushNotifications
            .withAppInfo(
                currentAppName = appName,
                currentAppId = appId,
                currentDevice = deviceName
            )
            .execute { resource ->
                resource.fold(
                    RetryOnFailure(this, context, appName, appId, deviceName),
                    SettingsResultHandler(this, appName, appId, deviceName)
                )
            }
    }

    /**
     * The access check starts only if alerts are allowed, and its failure and success go to
     * FallbackOnFailure and OperationResultHandler.
     */
    internal fun checkAndRegisterPush(
        context: Context,
        appName: String,
        appId: String,
        deviceName: String
    ) {
        // Availability is written before the early return, so the screen learns that push is
        // unavailable even when no check runs.
        uiState.value = uiState.value.copy(
            pushNotificationsAvailable = FeatureFlags.canUseAlerts()
        )

        if (!FeatureFlags.canUseAlerts()) return

        checkPushNotifications
            .withAppInfo(
                currentAppName = appName,
                currentAppId = appId,
                currentDevice = deviceName
            )
            .execute { resource ->
                resource.fold(
                    FallbackOnFailure(this, context, appName, appId, deviceName),
                    OperationResultHandler(this, appName, appId, deviceName, context)
                )
            }
    }

    /**
     * A failure is dropped through the empty lambda. CMS_MESSAGES_REMOVED events trigger this
     * method.
     */
    internal fun loadUserMessages() {
        loadUserMessages
            .setPendingFlag(flag = false)
            .execute { resource ->
                resource.fold({ }, UnreadMessagesHandler(this))
            }
    }

    /**
     * Runs for HiddenEvent: it restores the default UI state and drops all three event
     * subscriptions so that handlers stop firing while the screen is hidden.
     */
    private fun resetState() {
        uiState.value = SettingsUiState()
        unsubscribeSettingsUpdate()
        unsubscribeCmsMessagesUpdated()
        unsubscribeCmsMessagesRemoved()
    }

    /**
     * The switch state is updated before the request is made, so the UI reflects the choice at
     * once. Enabling goes through the access check, while disabling clears the user flag and
     * unregisters the device.
     */
    private fun togglePushNotifications(enable: Boolean) {
        val newState = uiState.value.copy(pushNotificationsEnabled = enable)
        uiState.value = newState

        val appName = context.resources.getString(R.string.app_name)
        val appId = context.packageName
        val deviceName = getDeviceName()

        if (enable) {
            enablePushNotifications(context, appName, appId, deviceName)
        } else {
            disablePushNotifications(appName, appId, deviceName)
        }
    }

    /**
     * Returns the fallback text both when versionName is null and when the package lookup throws.
     */
    internal fun appVersionName(): String =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown version"
        } catch (e: Exception) {
            "unknown version"
        }

    /**
     * Runs the fetcher block on the IO dispatcher and suspends the caller until it finishes.
     */
    internal suspend fun sendPushTokenToServer(
        context: Context,
        appName: String,
        appId: String,
        deviceName: String,
        checkAccess: Boolean
    ) {
        // The fetcher receives checkAccess, which handleHuaweiToken uses to choose between the
        // access-check path and the enable path.
        withContext(
            Dispatchers.IO,
            HuaweiPushTokenFetcher(context, this, appName, appId, deviceName, checkAccess)
        )
    }

    /**
     * Runs for OpenEvent: it marks the state as loading, starts the push availability check,
     * begins collecting the current user and subscribes to message-removal events.
     */
    private fun refreshSettings() {
        val newState = uiState.value.copy(loading = true)
        uiState.value = newState

        val appName = context.resources.getString(R.string.app_name)
        val appId = context.packageName
        val deviceName = getDeviceName()

        checkAndRegisterPush(context, appName, appId, deviceName)
        loadUser()
        subscribeCmsMessagesRemoved()
    }

    /**
     * SETTINGS_UPDATE events trigger this method, and its result goes to the handler objects.
     */
    internal fun loadSettingsState() {
        loadSettings
            .execute { resource ->
                resource.fold(ResetSettingsError(this), SettingsLoadedHandler(this))
            }
    }

    /**
     * collectLatest cancels handling of an older user emission when a newer one arrives. The
     * collector runs in viewModelScope and is cancelled when the ViewModel is cleared.
     */
    private fun loadUser() {
        viewModelScope.launch {
            loadUser.currentUserLazy().collectLatest(LoadUserCoroutine(this@SettingsViewModel))
        }
    }

    /**
     * Uses the same query as loadUserMessages, but a failure is routed to ResetMessagesError
     * instead of being ignored; CMS_MESSAGES_UPDATED events trigger it.
     */
    internal fun reloadUserMessages() {
        loadUserMessages
            .setPendingFlag(flag = false)
            .execute { resource ->
                resource.fold(ResetMessagesError(this), MessagesLoadedHandler(this))
            }
    }

    private fun navigateBack() {
        intentNavigator.navigateBack()
    }

    /**
     * Runs the save use case with the app name, package id and device name; ResetEvent uses this
     * path.
     */
    internal fun registerPushNotificationsForApp(
        appName: String,
        appId: String,
        deviceName: String
    ) {
        registerPushNotifications
            .withParams(
                currentAppName = appName,
                currentAppId = appId,
                currentDevice = deviceName
            )
            .execute()
    }

    /**
     * Runs on logout: it calls setParams with no arguments and ignores the result in an empty
     * callback.
     */
    private fun applyDefaultSettings() {
        applyAppSettings
            .setParams()
            .execute { }
    }

    /**
     * The state field showEventsFromNotificationsInHistory is persisted under the audioEnabled
     * parameter.
     */
    private fun setSoundEnabled(enable: Boolean) {
        val newState = uiState.value.copy(showEventsFromNotificationsInHistory = enable)
        uiState.value = newState

        applyAppSettings
            .setParams(
                audioEnabled = enable,
            )
            .execute()
    }

    /**
     * The null guard stops repeated OpenEvents from registering duplicate handlers; a new
     * subscription is made only after unsubscribe has cleared the token.
     */
    private fun subscribeCmsMessagesRemoved() {
        if (cmsMessagesRemovedSubscription == null) {
            cmsMessagesRemovedSubscription = eventSubscriber.subscribe(EventType.CMS_MESSAGES_REMOVED) {
                loadUserMessages()
            }
        }
    }

    internal fun subscribeCmsMessagesUpdated() {
        if (cmsMessagesUpdatedSubscription == null) {
            cmsMessagesUpdatedSubscription = eventSubscriber.subscribe(EventType.CMS_MESSAGES_UPDATED) {
                reloadUserMessages()
            }
        }
    }

    internal fun subscribeSettingsUpdate() {
        if (pendingUserMessagesToken == null) {
            pendingUserMessagesToken = eventSubscriber.subscribe(EventType.SETTINGS_UPDATE) {
                loadSettingsState()
            }
        }
    }

    /**
     * Clears the user's push preference first and then unregisters this app and device from
     * notifications.
     */
    private fun disablePushNotifications(appName: String, appId: String, deviceName: String) {
        enablePushNotificationsByUser
            .withEnabled(enabled = false)
            .execute()

        unregisterPushNotifications
            .withParams(
                currentAppName = appName,
                currentAppId = appId,
                currentDevice = deviceName
            )
            .execute()
    }

    /**
     * The token is cleared after unsubscribing so that the matching subscribe method can register
     * again later.
     */
    private fun unsubscribeCmsMessagesRemoved() {
        cmsMessagesRemovedSubscription?.let { token ->
            eventSubscriber.unsubscribe(token)
            cmsMessagesRemovedSubscription = null
        }
    }

    private fun unsubscribeCmsMessagesUpdated() {
        cmsMessagesUpdatedSubscription?.let { token ->
            eventSubscriber.unsubscribe(token)
            cmsMessagesUpdatedSubscription = null
        }
    }

    private fun unsubscribeSettingsUpdate() {
        pendingUserMessagesToken?.let { token ->
            eventSubscriber.unsubscribe(token)
            pendingUserMessagesToken = null
        }
    }

    /**
     * Stores the Huawei token and then continues the same way as the Firebase branch of
     * updatePushToken, with checkAccess choosing the next step.
     */
    internal fun handleHuaweiToken(
        context: Context,
        token: String,
        appName: String,
        appId: String,
        deviceName: String,
        checkAccess: Boolean
    ) {
        updateHuaweiPushToken.setId(token)

        if (checkAccess) {
            checkAndRegisterPush(context, appName, appId, deviceName)
        } else {
            enablePushNotifications(context, appName, appId, deviceName)
        }
    }

    /**
     * Runs the clear use case for this app and device; ClickEvent uses it.
     */
    private fun updatePushNotificationsForApp(appName: String, appId: String, deviceName: String) {
        updatePushNotifications
            .withParams(
                currentAppName = appName,
                currentAppId = appId,
                currentDevice = deviceName
            )
            .execute()
    }

    /**
     * checkAccess defaults to false, so plain calls lead to enablePushNotifications.
     */
    internal fun updatePushToken(
        context: Context,
        appName: String,
        appId: String,
        deviceName: String,
        checkAccess: Boolean = false
    ) {
        // Huawei is used only when it is available and Google Play services are not. For example,
        // if both are available or neither is, the Firebase branch runs.
        val availableOnHms = HuaweiApiAvailability.getInstance()
            .isHuaweiMobileServicesAvailable(context) == ConnectionResult.SUCCESS
        val availableOnGms = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

        if (availableOnHms && !availableOnGms) {
            viewModelScope.launch {
                sendPushTokenToServer(context, appName, appId, deviceName, checkAccess)
            }
        } else {
            // The next steps happen only in the success listener; if the token request fails,
            // neither the store nor the follow-up call happens.
            val firebaseMessaging = FirebaseMessaging.getInstance()
            firebaseMessaging
                .token
                .addOnSuccessListener { token ->
                    token?.let { updateFcmPushToken.setName(it) }

                    // This choice is the same one handleHuaweiToken makes for the Huawei path.
                    if (checkAccess) {
                        checkAndRegisterPush(context, appName, appId, deviceName)
                    } else {
                        enablePushNotifications(context, appName, appId, deviceName)
                    }
                }
        }
    }

    /**
     * The state field useGeoFencesAsAddresses is persisted under the recording parameter.
     */
    private fun setCompactMode(enabled: Boolean) {
        val newState = uiState.value.copy(useGeoFencesAsAddresses = enabled)
        uiState.value = newState

        applyAppSettings
            .setParams(
                recording = enabled,
            )
            .execute()
    }

    /**
     * Every event replaces uiState with a copy, calls a use case, or both; no branch changes state
     * directly in the caller's thread beyond these writes.
     */
    fun handleUiEvent(event: SettingsEvent) {
        when (event) {
            SettingsEvent.OpenEvent -> refreshSettings()
            SettingsEvent.HiddenEvent -> resetState()
            SettingsEvent.LogoutEvent -> applyDefaultSettings()
            is SettingsEvent.ChangeThemeEvent -> onNightModeSelected(event.nightMode)
            is SettingsEvent.ChangeRingtoneEvent -> onUnitsSelected(event.ringtone)
            is SettingsEvent.UseGeoFencesAsAddresses -> setCompactMode(event.enabled)
            is SettingsEvent.ChangeAutoLockEvent -> onThemeSelected(event.autoLock)
            is SettingsEvent.ShowPasswordChangeStatus -> {
                uiState.value = uiState.value.copy(passwordChangeSuccess = event.success)
            }
            // Clearing passwordChangeSuccess to null hides the result shown by an earlier
            // ShowPasswordChangeStatus.
            SettingsEvent.RefreshEvent -> {
                uiState.value = uiState.value.copy(passwordChangeSuccess = null)
            }
            SettingsEvent.BackEvent -> navigateBack()
            is SettingsEvent.EnablePushNotifications -> togglePushNotifications(event.enabled)
            // Only the duplication flag is reset here; no push request is made.
            SettingsEvent.DismissEvent -> {
                uiState.value = uiState.value.copy(avoidPushNotificationDuplication = false)
            }
            // Reads the same app name, package id and device name as the toggle path before
            // running the clear use case.
            SettingsEvent.ClickEvent -> {
                val appName = context.resources.getString(R.string.app_name)
                val appId = context.packageName
                updatePushNotificationsForApp(appName, appId, getDeviceName())
            }
            // Uses the same identifiers as ClickEvent but sends them to the register use case
            // instead.
            SettingsEvent.ResetEvent -> {
                val appName = context.resources.getString(R.string.app_name)
                val appId = context.packageName
                registerPushNotificationsForApp(appName, appId, getDeviceName())
            }
            is SettingsEvent.ShowEventsFromNotificationsInHistory -> setSoundEnabled(event.show)
            is SettingsEvent.ShowThanks -> uiState.value = uiState.value.copy(showThanks = event.show)
            is SettingsEvent.HideBadgeEvent -> uiState.value = uiState.value.copy(hideBadge = event.hide)
        }
    }

    /**
     * Posts one analytics event built from three fixed strings each time it is called.
     */
    fun logCardSettingsOpened() {
        val event = AnalyticsEvent(
            "card_settings",
            "card_settings_param",
            "settings"
        )
        analyticsPostEvent.postEvent(event)
    }
}
