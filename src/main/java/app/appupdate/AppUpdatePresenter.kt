/*
 * Drives an app-update dialog view. On the first attach it subscribes to settings-update events,
 * and each such event, like onStart, reloads session settings and passes the block-screen mode and
 * dark mode to the view. An incoming version code is checked against a remote-config ignore value
 * and then a threshold check before the dialog is shown. Update and skip choices post analytics
 * events, and skip also saves the version code. The subscription id is kept so that destroy can
 * unsubscribe it.
 */
package app.appupdate

import app.event.EventListener
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.AnalyticsPostEvent
import app.pushes.ArePushNotificationsEnabledByUserUseCase
import app.interactor.AppSettingsWriter
import app.interactor.IntegerThresholdChecker
import app.interactor.GetSessionSettings as LoadSettingsUseCase
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class AppUpdatePresenter(
    private val eventObservable: EventListener,
    private val subscriber: EventSubscriber,
    private val loadSettings: LoadSettingsUseCase,
    private val shouldShowAppUpdateDialog: IntegerThresholdChecker,
    private val saveVersionCodeToSkip: AppSettingsWriter,
    private val analyticsPostEvent: AnalyticsPostEvent
) : BasePresenter<VideoPlaybackPresenterContract>(), ArePushNotificationsEnabledByUserUseCase {

    /**
     * While this is nonzero, onDismiss leaves the dialog open; it stays 0 until settings first
     * load.
     */
    private var blockScreenMode = 0
    /**
     * Last dark-mode value sent to the view; -1 means none was sent yet, and -1 is also what the
     * view receives when the value has not changed.
     */
    private var darkMode = -1
    private var updateRequestId = ""

    override fun attachView(view: VideoPlaybackPresenterContract) {
        super.attachView(view)
        // Subscribes only on the first attach, because the id is non-empty after that.
        if (updateRequestId.isEmpty())
            updateRequestId = subscriber.subscribe(EventType.SETTINGS_UPDATE) { requestSettings() }
    }

    override fun onDismiss() {
        if (blockScreenMode == 0)
            withView { it.dismiss() }
    }

    override fun onUpdateClick() {
        withView {
            it.closeDialog()
            analyticsPostEvent.setEvent(
                AnalyticsEvent(
                    event = "New_version",
                    parameter = "New_version",
                    value = "Update"
                )
            ).execute { }            }
    }

    override fun destroy() {
        super.destroy()
        subscriber.unsubscribe(updateRequestId)
    }

    override fun onConnectivityRestored() {
        eventObservable.notify(EventType.CONNECTIVITY_RESTORED)
    }


    override fun onVersionCodeReceived(versionCode: Int) {
        // version code whose update notification should be ignored
        val toIgnoreUpdate = Firebase.remoteConfig
            .getLong("android_version_code_to_ignore_update_notification").toInt()
        // Example: if remote config holds 512 and versionCode is 512, nothing is shown; for any
        // other code the threshold checker decides.
        if(versionCode != toIgnoreUpdate) {
            if (shouldShowAppUpdateDialog.isBelow(versionCode)) {
                withView { it.showDialog(versionCode) }
            }
        }
    }

    override fun onStart() {
        requestSettings()
    }

    override fun onOpenUpdateScreen() {
        withView { it.openUpdateScreen() }
    }

    override fun trackEvent(name: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent(name)).execute {  }
    }

    override fun onSkipVersion(versionNumber: Int) {
        saveVersionCodeToSkip.saveSetting(versionNumber)

        analyticsPostEvent.setEvent(
            AnalyticsEvent(
                event = "New_version",
                parameter = "New_version",
                value = "Skip"
            )
        ).execute { }
    }

    private fun requestSettings() {
        loadSettings.execute {
            // A failed load is ignored, so the view keeps its previous settings.
            it.fold({}, { settings ->
                blockScreenMode = settings.blockScreenMode
                // The local darkMode shadows the field. Example: stored 1 and settings give 1, so
                // the view gets -1; settings give 2, so the view gets 2 and 2 is stored.
                val darkMode = if (darkMode == settings.darkMode) -1 else settings.darkMode.also { this.darkMode = it }
                withView { view -> view.applySettings(blockScreenMode, darkMode) }
            })
        }
    }

    companion object
}
