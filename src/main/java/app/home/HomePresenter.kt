package app.home

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/** What the root screen asks of its presenter. */
interface HomePresenter : MvpPresenter<HomeView> {

    /** The screen is shown again: the pending checks run. */
    fun onResume()

    /** Listens to the app events that change what the root screen shows. */
    fun refreshEvents()

    /** The app went to the background. */
    fun onRefreshTimer()

    fun onAnyItemClicked()

    fun onReportsHidden()

    fun trackTheme(themeMode: String)

    fun registerPush(currentAppName: String, currentAppId: String, currentDevice: String)

    fun removeRemoteApps(currentAppName: String, currentAppId: String, currentDevice: String)

    fun keepRemoteApps(currentAppName: String, currentAppId: String, currentDevice: String)

    fun onMessageAction(messageId: Int)

    fun onMessageDismissed(messageId: Int)

    fun onExpirationAlertDismissed()

    fun onRateYes()

    fun onRateLater()

    fun onRateNo()

    fun onFeedback(feedback: String)

    fun onFeedbackCancelled()
}
