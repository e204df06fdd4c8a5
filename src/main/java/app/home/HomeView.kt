package app.home

import app.model.NavigationItem
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.bravaro.domain.entities.UserMessage

/** The root screen: its tabs, the badges on them and the dialogs the root presenter opens over them. */
interface HomeView : MvpView {

    fun showNavigationItems(items: List<NavigationItem>)

    fun setBottomPanelVisible(isVisible: Boolean, duration: Long)

    /** Marks the reports tab (a report is ready). */
    fun showMenuPeek()

    fun hideMenuPeek()

    /** Marks the settings tab (something in the settings asks for attention). */
    fun showMenuOpen()

    fun onMenuCollapsed()

    /** Clears the system notifications and marks the notifications tab. */
    fun clearNotifications()

    fun hideMenu()

    fun onEmptyState()

    fun onPositionChanged(position: Int)

    fun showAccountExpiry(daysUntil: Int)

    fun showMessage(message: UserMessage)

    /** Shows one of several unread messages, with an action that opens them all. */
    fun showMessageWithAction(message: UserMessage)

    fun showNotificationPermissionDialog()

    /** Asks whether the push registrations of the user's other (removed) apps should be dropped. */
    fun showRemoveRemoteAppsDialog()

    fun showRatingDialog()

    fun requestAppReview()

    fun showFeedbackDialog()
}
