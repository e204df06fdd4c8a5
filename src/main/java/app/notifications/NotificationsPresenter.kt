/*
 * Presenter contract for the notifications screen: it stores the selected tab, clears the
 * selection, shares templates and tracks analytics.
 */
package app.notifications

import app.appupdate.AnalyticsTracker
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface NotificationsPresenter : MvpPresenter<NotificationsView>, AnalyticsTracker {
    fun setSelectedTab(selectedTab: NotificationTab)
    fun getSelectedTab(): NotificationTab
    fun clearSelection()
    fun shareTemplate(appName: String, packageName: String, deviceName: String)
}
