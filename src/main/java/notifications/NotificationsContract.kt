/*
 * Declares the MVP contract for notification history. Presenter is bound to View2 through Mosby's
 * MvpPresenter and is also an AnalyticsTracker, and View2 lists the screen calls it drives.
 */
package notifications

import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.ServerTime
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import app.appupdate.AnalyticsTracker
import app.appupdate.BaseView

interface NotificationsContract {

    interface Presenter : AnalyticsTracker, MvpPresenter<View2> {

        fun showUnitNames(prefix: String, units: List<Pair<Long, Long>>)
        fun showNameError(prefix: String)

        fun showUnitIds(units: List<Pair<Long, Long>>)
        fun showDefaults()
        fun applyName(prefix: String)
        fun showMessageDetails(message: NotificationMessage)
        fun setFilterName(prefix: String)
        /**
         * Returns null when there is no filter, so callers must handle that case.
         */
        fun createFilter(): NotificationFilterByName?
        fun showSearchHint(prefix: String)
        /**
         * Unlike showNameError, this accepts a null prefix.
         */
        fun showFilterError(prefix: String?)
        fun clearFilter()
        fun showSelectedUnits(units: List<Pair<Long, Long>>)

        /**
         * As a data class, two filters are equal only when both names and checkedNameIndex match.
         */
        data class NotificationFilterByName(val names: List<String>, val checkedNameIndex: Int)
    }

    interface View2 : BaseView {

        fun showProgress()

        fun showMessages(data: List<NotificationMessage>)

        fun showEmptyState()

        fun hideEditor()

        fun showFilter()

        fun dismissDialog()

        fun showNotifications(messages: List<NotificationMessage>)

        fun showServerTime(serverTime: ServerTime)

        /**
         * NameInputHandler calls this with the prefix on every name change.
         */
        fun showError(prefix: String)

        fun close()
        fun showLoading()
        fun showContent()
    }
}
