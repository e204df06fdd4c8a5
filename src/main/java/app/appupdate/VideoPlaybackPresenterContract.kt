package app.appupdate

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * The view [AppUpdatePresenter] drives (the name is the one the presenter gives it): the new-version
 * dialog, the store's update screen, and the app settings the host applies when they change
 * (screen auto-lock mode, and the night mode, -1 when it is unchanged).
 */
interface VideoPlaybackPresenterContract : MvpView {

    /**
     * The dialog offers the update for this version code.
     */
    fun showDialog(versionCode: Int)

    fun closeDialog()

    fun dismiss()

    fun openUpdateScreen()

    /**
     * A darkMode of -1 leaves the night mode as it is; any other value is applied.
     */
    fun applySettings(blockScreenMode: Int, darkMode: Int)
}
