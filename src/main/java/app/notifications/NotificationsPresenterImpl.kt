package app.notifications

import app.appupdate.BasePresenter
import app.features.FeatureFlags
import app.interactor.AnalyticsPostEvent
import app.interactor.GetSettingsBoolean
import app.notification4.AppAccessState
import app.notification4.CheckAppAccess
import app.notification4.ClearNotificationApp
import app.notification4.SaveNotificationApp
import app.resources2.Logger
import app.settings2.AppSettingsLocal
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

/**
 * The notifications screen (history and templates tabs): keeps the tab last shown, offers the
 * button that creates a notification while the account may create them, and has this app
 * registered on the server for the pushes of a notification about to be created.
 */
class NotificationsPresenterImpl(
    private val appSettingsLocal: AppSettingsLocal,
    private val canCrudNotification: GetSettingsBoolean,
    private val checkAppAccess: CheckAppAccess,
    private val saveNotificationApp: SaveNotificationApp,
    private val clearNotificationApp: ClearNotificationApp,
    private val analyticsPostEvent: AnalyticsPostEvent,
) : BasePresenter<NotificationsView>(), NotificationsPresenter {

    override fun attachView(view: NotificationsView) {
        super.attachView(view)
        clearSelection()
    }

    override fun setSelectedTab(selectedTab: NotificationTab) {
        appSettingsLocal.setSelectedTab(selectedTab.ordinal)
    }

    override fun getSelectedTab(): NotificationTab =
        NotificationTab.values().getOrElse(appSettingsLocal.getSelectedTab()) { NotificationTab.HISTORY }

    // Selection mode is over: the create button comes back if notifications may be created
    override fun clearSelection() {
        canCrudNotification.execute { result ->
            result.fold(
                { withView { it.setTemplateButtonVisible(false) } },
                { canCrud -> withView { it.setTemplateButtonVisible(canCrud && FeatureFlags.canUseAlerts()) } }
            )
        }
    }

    override fun shareTemplate(appName: String, packageName: String, deviceName: String) {
        checkAppAccess.withAppInfo(appName, packageName, deviceName).execute { result ->
            result.fold({ Logger.log("Could not check the app's registration for notifications") }) { state ->
                when (state) {
                    AppAccessState.NotFoundState ->
                        saveNotificationApp.withParams(appName, packageName, deviceName).execute { }
                    AppAccessState.DisabledState ->
                        clearNotificationApp.withParams(appName, packageName, deviceName).execute { }
                    AppAccessState.EnabledState -> Unit
                }
            }
        }
    }

    override fun trackScreen(screenName: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent(screenName)).execute { }
    }
}
