package app.pushes

/**
 * What the host asks of the app update presenter (`app.appupdate.AppUpdatePresenter`): the update
 * dialog's answers, the app's start and regained connectivity, the version code the store reports,
 * and the analytics events the screens track by name.
 */
interface ArePushNotificationsEnabledByUserUseCase {

    fun onDismiss()

    fun onUpdateClick()

    fun onConnectivityRestored()

    fun onVersionCodeReceived(versionCode: Int)

    fun onStart()

    fun onOpenUpdateScreen()

    fun trackEvent(name: String)

    fun onSkipVersion(versionNumber: Int)
}
