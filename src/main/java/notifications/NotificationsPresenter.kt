/*
 * Runs the notifications screen: it loads notification messages and notification names through use
 * cases, keeps them in the fields below, and tells the view what to show. showDefaults starts two
 * paths. One is a chain where the server time handler starts loadAllNames and its handler starts
 * loadUnreadNames. The other applies the stored filter name, or reloads the whole list when that
 * name is empty. The filter name lives in sessionRepository, written by setFilterName and read by
 * currentFilterName. Removal methods trim or clear the local messages first, then ask a use case
 * to remove entries and reload the names when it succeeds.
 */
package notifications

import app.api.SessionStore
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.NotificationMessage
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.GetSessionDataUseCase
import app.interactor.SetScreenNameUseCase
import app.notification4.ApplyNotificationFilter
import app.notification4.GetNotificationByName
import app.notification4.GetNotificationList
import app.notification4.GetNotificationTypes
import app.notification4.GetNotificationsByResource
import app.notification4.GetNotificationsPage
import app.notification4.SaveNotificationRanges
import app.notification4.UpdateNotificationName
import app.resources2.Logger.log as logMessage
import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import app.core.Either
import app.core.NaturalOrderComparator
import app.resources2.Logger
import com.jalberix.bravaro.domain.entities.ServerTime
import password.PasswordChangeResult

/**
 * Every use case is started with execute and answers through a callback holding an Either, folded
 * into failure and success branches. Most failure branches here are empty lambdas, so a failed
 * call changes no state and starts no next step. All view calls go through withView from
 * BasePresenter.
 */
class NotificationsPresenter(subscriber: EventSubscriber,
                             private val navigator: ScreenRouter,
                             private val refreshNotificationMessages: GetNotificationsPage,
                             private val getNextNotificationMessages: GetNotificationsByResource,
                             private val getServerTimeWithZone: GetSessionDataUseCase,
                             private val getAllNotificationNames: GetNotificationList,
                             internal val getNewNotificationMessages: GetNotificationByName,
                             internal val markAllNotificationMessagesAsRead: UpdateNotificationName,
                             private val markNotificationsRemoved: ApplyNotificationFilter,
                             private val markNotificationsRemovedExcept: SaveNotificationRanges,
                             private val getUnreadNotificationNames: GetNotificationTypes,
                             private val analyticsTrackScreen: SetScreenNameUseCase,
                             private val analyticsPostEvent: AnalyticsPostEvent,
                             private val sessionRepository: SessionStore) :
        BasePresenter<NotificationsContract.View2>(subscriber),
        NotificationsContract.Presenter {

    companion object

    /**
     * Set by showFilterError. refreshView consumes it once, after the full list has loaded, by
     * passing it to showSearchHint and then resetting it to null.
     */
    internal var pendingSearch: String? = null
    /**
     * Null until AllNotificationsHandler stores a list. Removal methods clear it or trim it before
     * their use case answers, and MessagesResultHandler appends new arrivals to it and keeps it
     * newest first.
     */
    internal var messages: MutableList<NotificationMessage>? = null
    /**
     * Filled by UnreadNamesHandler, the last step of the load chain started in showDefaults.
     */
    internal var unreadNames: List<String>? = null
    /**
     * All known notification names, set by NotificationNamesHandler or loadAllNamesForView. While
     * this is null or empty, createFilter returns null and no name is selected.
     */
    internal var names: List<String>? = null

    // The name searched for when none is asked for: the whole history
    internal val emptyNameError: String? = null

    // Names may have gone with the removed messages: they are loaded again
    internal fun reloadAfterRemoval() = loadAllNames()

    /**
     * Does not drop any messages. It appends to names each incoming notificationName that names
     * lacks. For example, names [A, B] and incoming messages named B and C give [A, B, C]. Nothing
     * happens while names is still null.
     */
    internal fun filterMessagesByNames(list: List<NotificationMessage>) {
        val currentNames = this.names ?: return

        val newNames: MutableList<String> = ArrayList<String>()
        for (notificationMessage in list) {
            val notificationName: String = notificationMessage.notificationName
            if (!currentNames.contains(notificationName)) {
                newNames.add(notificationMessage.notificationName)
            }
        }

        // The filter bar is redrawn only when the list of names grew, so that selectFirstName
        // works on the longer list.
        if (!newNames.isEmpty()) {

            this.names = this.names?.plus(newNames)
            withView { view ->
                view.showProgress()
                selectFirstName()
            }
        }
    }

    /**
     * Second step of the load chain. NotificationNamesHandler stores the names and then starts
     * loadUnreadNames, so a failure here also skips the unread step.
     */
    internal fun loadAllNames() {
        getAllNotificationNames.execute { result ->
            result.fold({ }, NotificationNamesHandler(this))
        }
    }

    /**
     * First step of the load chain: ServerTimeHandler shows the time and then calls loadAllNames.
     */
    internal fun loadServerTime() {
        getServerTimeWithZone.execute { result ->
            result.fold({ }, ServerTimeHandler(this))
        }
    }

    /**
     * Last step of the load chain. Its result only sets unreadNames and reselects the filter name.
     */
    internal fun loadUnreadNames() {
        getUnreadNotificationNames.execute { result ->
            result.fold({ }, UnreadNamesHandler(this))
        }
    }

    /**
     * Runs after the whole list was fetched by showFilterError. It sets up the layout from the
     * names first, then handles the messages, then handles any pending search.
     */
    internal fun refreshView() {
        withView { view ->
            val currentNames = names
            // With no names there is nothing to filter by, so the empty state is shown and the
            // editor is hidden.
            if (currentNames == null || currentNames.isEmpty()) {
                view.showEmptyState()
                view.showFilter()
                view.close()
                view.hideEditor()
            } else {
                view.close()
                view.showProgress()
            }

            // With a pending search, this branch does not show the list. showSearchHint below
            // calls applyName, which shows the list for the searched name.
            if (pendingSearch == null) {

                val currentMessages = this.messages
                // An empty list resets the stored filter to "" so that the next load asks for
                // every name.
                if (currentMessages == null || currentMessages.isEmpty()) {
                    setFilterName("")
                    selectFirstName()
                    view.showEmptyState()
                    view.showFilter()
                    view.close()
                } else {
                    view.showContent()
                    view.showLoading()
                    view.showMessages(currentMessages)
                    val currentNames = this.names
                    // A single name becomes the filter itself, because createFilter adds no ""
                    // entry for a single name. Otherwise applyName runs with the stored filter.
                    // When that filter is "", applyName only shows the cached messages and marks
                    // them read.
                    if (currentNames != null && currentNames.size == 1) {
                        setFilterName(currentNames[0])
                        selectFirstName()
                    } else {
                        applyName(sessionRepository.getTimezoneName().orEmpty())
                        selectFirstName()
                    }
                    // The empty name is passed here, the same as in the full fetch that loaded
                    // these messages.
                    markAllNotificationMessagesAsRead.withNotificationName("").execute { }
                    view.close()
                }
            }

            // The search is used only once: pendingSearch is cleared right after showSearchHint.
            if (!pendingSearch.isNullOrEmpty()) {
                pendingSearch?.let {
                    showSearchHint(it)
                    pendingSearch = null
                    view.close()
                }
            }
        }
    }

    /**
     * Asks createFilter for the sorted names and the checked index, then hands the checked name to
     * the view. It does nothing while no names are loaded.
     */
    internal fun selectFirstName() {
        val filter = createFilter()
        if (filter != null && filter.names.size > filter.checkedNameIndex) {
            val name = filter.names[filter.checkedNameIndex]
            withView { view ->
                view.showError(name)
                // the filter's bar shows with its name (the names may come after the messages, which hid it)
                view.showProgress()
            }
        }
    }

    /**
     * Each pair holds a message time (first) and a unit id (second). Messages whose name equals
     * selectedName and whose unit is null make the !! throw.
     */
    override fun showUnitNames(
        selectedName: String,
        ids: List<kotlin.Pair<Long, Long>>) {

        val message = ArrayList<NotificationMessage>()
        for (pair in ids) {
            messages?.forEach {
                if (
                    it.notificationName == selectedName
                    && it.time == pair.first
                    && it.unit!!.id == pair.second
                ) {
                    message.add(it)
                }
            }
        }

        // The whole local list is emptied, not only the matching entries, before the use case
        // answers. RemovedHandler5 then reloads the names whatever Boolean it receives.
        messages?.clear()

        markNotificationsRemovedExcept.withRangesAndName(ids, selectedName).execute { result ->
            result.fold({ }, RemovedHandler5(this))
        }
    }

    /**
     * Clears the local list, then asks for removal by notification name alone. On success the
     * names are reloaded.
     */
    override fun showNameError(notificationName: String) {

        messages?.clear()

        markNotificationsRemoved.withFilters(null, false, notificationName)
            .execute { result ->
                result.fold({ }, RemovedHandler4(this))
            }
    }

    /**
     * Works like showUnitNames but matches only on time and unit id, with no name, and passes no
     * name to withRangesAndName.
     */
    override fun showUnitIds(ids: List<kotlin.Pair<Long, Long>>) {
        val message = ArrayList<NotificationMessage>()
        for (pair in ids) {
            messages?.forEach {
                if (
                    it.time == pair.first
                    && it.unit!!.id == pair.second
                ) {
                    message.add(it)
                }
            }
        }

        messages?.clear()

        markNotificationsRemovedExcept.withRangesAndName(ids)
            .execute { result ->
                result.fold({ }, RemovedHandler2(this))
            }
    }

    /**
     * Entry point of the screen. The filter name is read once and captured, so a later
     * setFilterName does not change what the connectivity and new-message handlers use. New
     * messages are fetched with the empty name and merged by MessagesFetchHandler.
     */
    override fun showDefaults() {
        loadServerTime()
        val name = currentFilterName()
        withView { NameLoadAction(name, this).invoke() }
        subscribeToEvent(EventType.CONNECTIVITY_RESTORED, NameLoadAction2(name, this))
        subscribeToEvent(EventType.NEW_NOTIFICATION_MESSAGE_RECEIVED) {
            getNewNotificationMessages.withNotificationName("").execute(MessagesFetchHandler(this, name))
        }
    }

    /**
     * The shortcut below applies only when the stored filter is "" and messages are cached. In
     * that case the cached list is shown and marked read under notificationName, and nothing is
     * fetched.
     */
    override fun applyName(notificationName: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent("path_notifications_filter"))
            .execute { }

        val currentMessages = this.messages
        val currentFilter = currentFilterName()
        if (currentFilter == "" && !currentMessages.isNullOrEmpty()) {
            withView { view ->
                view.showMessages(currentMessages)
                markAllNotificationMessagesAsRead.withNotificationName(notificationName).execute { result ->
                    result.fold({ logMessage("Could not mark all notification messages as read") }, { })
                }
            }
            return
        }

        // Reached when the stored filter is "" but no messages are cached, or when a named filter
        // is stored. In both cases a page is fetched for notificationName.
        if (currentFilter == "") {
            withView { view -> view.dismissDialog() }
        }
        refreshNotificationMessages.withNameAndCount(notificationName).execute { result ->
            result.fold({ }, NotificationsLoadedHandler(this, notificationName))
        }
    }

    /**
     * Opens a location screen when the message has both coordinates, and a plain detail screen
     * otherwise. Both routes require message.unit and its iconUrl to be non-null, because !!
     * throws on null.
     */
    override fun showMessageDetails(message: NotificationMessage) {
        analyticsPostEvent.setEvent(AnalyticsEvent("path_notifications_view")).execute { }

        val unit = message.unit
        if (message.latitude != null && message.longitude != null) {
            navigator.pushLocationNotification(
                unit!!.id,
                unit.name,
                message.latitude!!,
                message.longitude!!,
                message.notificationName,
                message.text,
                message.formattedTime,
                unit.iconUrl!!
            )
        } else {
            navigator.pushNotification(
                unit!!.id,
                unit.name,
                message.notificationName,
                message.text,
                message.formattedTime,
                unit.iconUrl!!
            )
        }
    }

    /**
     * The filter name is kept in the session: setLanguageCode stores it here and currentFilterName
     * reads it back through getTimezoneName.
     */
    override fun setFilterName(notificationName: String) {
        sessionRepository.setLanguageCode(notificationName)
    }

    /**
     * With more than one name, "" is added for the whole history and the list is sorted with
     * String.compareTo, so "" comes first. For example, names [B, A] with stored filter B give
     * ["", A, B] and index 2. A stored name not in the list gives index 0.
     */
    override fun createFilter(): NotificationsContract.Presenter.NotificationFilterByName? {
        var current = this.names
        val currentFilter = currentFilterName()

        if (current.isNullOrEmpty()) {
            return null
        }

        if (current.size > 1) {
            val filterToSort: MutableList<String> = ArrayList<String>()
            filterToSort.add("")
            filterToSort.addAll(current)
            current = filterToSort.sortedWith { p0: String, p1: String ->
                p0.compareTo(p1)
            }
        }

        val index = if (current.contains(currentFilter)) {
            current.indexOf(currentFilter)
        } else {
            0
        }

        return NotificationsContract.Presenter.NotificationFilterByName(current, index)
    }

    /**
     * Chooses the name to apply. For example, names [A, B] with request C give "" (all). Names [A]
     * with request C give A, since a single name has no "" entry.
     */
    override fun showSearchHint(notificationName: String) {
        val current = this.names
        if (current.isNullOrEmpty()) {
            return
        }
        val name = if (current.contains(notificationName)) {
            notificationName
        } else {
            if (current.size == 1) {
                current.first()
            } else {
                ""
            }
        }
        setFilterName(name)
        applyName(name)
        selectFirstName()
        withView { view -> view.showProgress() }
    }

    override fun trackScreen(screenName: String) {
        analyticsTrackScreen.setScreenName(screenName).execute { }
    }

    /**
     * Stores the requested name, then reloads every message with the empty name.
     * AllNotificationsHandler stores them and calls refreshView, which then applies the stored
     * name.
     */
    override fun showFilterError(notificationName: String?) {
        this.pendingSearch = notificationName
        withView { view -> view.dismissDialog() }
        refreshNotificationMessages.withNameAndCount("").execute { result ->
            result.fold({ }, AllNotificationsHandler(this))
        }
    }

    fun currentFilterName(): String {
        return sessionRepository.getTimezoneName().orEmpty()
    }

    /**
     * Clears the local list and calls withFilters(null, true). On success the names are reloaded.
     */
    override fun clearFilter() {
        messages?.clear()
        markNotificationsRemoved.withFilters(null, true).execute { result ->
            result.fold({ }, RemovedHandler(this))
        }
    }

    /**
     * Unlike showUnitIds, this removes only the matching messages from the local list. A message
     * with a null unit makes NotificationMatchFilter throw.
     */
    override fun showSelectedUnits(ids: List<kotlin.Pair<Long, Long>>) {
        for (pair in ids) {
            messages?.removeAll(NotificationMatchFilter(pair))
        }

        markNotificationsRemoved.withFilters(ids).execute { result ->
            result.fold({ }, RemovedHandler3(this))
        }
    }

    /**
     * Stores the names only. It does not start loadUnreadNames or update the view, unlike
     * loadAllNames.
     */
    fun loadAllNamesForView() {
        getAllNotificationNames.execute { result ->
            result.fold({ }, { allNames -> names = allNames })
        }
    }

    private object NamesErrorLogger : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) = Logger.log("Could not get all notification names")
    }

    private object NameComparator : Function2<String, String, Int> {
        override fun invoke(name1: String, name2: String): Int {
            val comparator = NaturalOrderComparator()
            return comparator.compare(name1, name2)
        }
    }

    private object ServerTimeErrorLogger : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) = Logger.log("Could not get server time with timezone")
    }

    private object UnreadNamesErrorLogger : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) = Logger.log("Could not get unread notification names")
    }

    private object RemovedErrorLogger : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) = Logger.log("Could not mark notifications as removed")
    }

    private object RemovedErrorLogger2 : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) = Logger.log("Could not mark notifications as removed")
    }

    private object RemovedErrorLogger3 : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) = Logger.log("Could not mark notifications as removed")
    }

    private object RemovedErrorLogger4 : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) = Logger.log("Could not mark notifications as removed")
    }

    private object RemovedErrorLogger5 : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) = Logger.log("Could not mark notifications as removed")
    }

    private object MessagesErrorLogger : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) = Logger.log("Could not get new notification messages")
    }

    private object MarkReadResultHandler : (Either<PasswordChangeResult, Any>) -> Unit {
        override fun invoke(result: Either<PasswordChangeResult, Any>) {
            result.fold(MarkReadErrorLogger, MarkReadIgnoreResult)
        }
    }

    private object MarkReadErrorLogger : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) = Logger.log("Could not mark all notification messages as read")
    }

    private object MarkReadIgnoreResult : (Any) -> Unit {
        override fun invoke(it: Any) = Unit
    }

    private object AllNotificationsErrorLogger : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) = Logger.log("Could not refresh notification messages")
    }

    private object IgnoreResultHandler3 : Function1<Either<PasswordChangeResult, Unit>, Unit> {
        override fun invoke(p1: Either<PasswordChangeResult, Unit>) = ignoreResult(p1)
        private fun ignoreResult(result: Either<PasswordChangeResult, Unit>) = Unit
    }

    /**
     * An empty captured name means all notifications. emptyNameError is null, so showFilterError
     * sets no pending search and only reloads the whole list.
     */
    private class NameLoadAction(private val name: String, private val presenter: NotificationsPresenter) : () -> Unit {
        override fun invoke() {
            if (name.isEmpty()) {
                presenter.showFilterError(presenter.emptyNameError)
            } else {
                presenter.applyName(name)
            }
        }
    }

    /**
     * Logs a failed fetch and passes a success to MessagesResultHandler together with the captured
     * filter name.
     */
    private class MessagesFetchHandler(
        private val presenter: NotificationsPresenter,
        private val checkedNotificationName: String
    ) : (Either<PasswordChangeResult, List<NotificationMessage>>) -> Unit {
        override fun invoke(p1: Either<PasswordChangeResult, List<NotificationMessage>>) {
            p1.fold(MessagesErrorLogger, MessagesResultHandler(presenter, checkedNotificationName))
        }
    }

    private class MessagesResultHandler(
        private val presenter: NotificationsPresenter,
        private val checkedNotificationName: String
    ) : Function1<List<NotificationMessage>, Unit> {

        override fun invoke(newMessages: List<NotificationMessage>) {
            presenter.withView { handleMessages(newMessages, it) }
        }

        /**
         * If nothing is cached yet, the new messages are not merged; a full reload runs instead.
         * Otherwise they are appended and the list is sorted, and their names are registered. Only
         * the new messages are sent to the view, and then they are marked read.
         */
        private fun handleMessages(newMessages: List<NotificationMessage>, view: NotificationsContract.View2) {
            val notificationMessages = presenter.messages
            if (notificationMessages == null || notificationMessages.isEmpty()) {
                presenter.showFilterError(null)
            } else {
                notificationMessages.addAll(newMessages)
                if (notificationMessages.size > 1) {
                    // A list with one entry is already in order, so it is not sorted.
                    notificationMessages.sortWith(MessageTimeComparator())
                }

                presenter.filterMessagesByNames(newMessages)

                // With checked name A and new messages named A, B, A, only the two A messages
                // reach showNotifications. The cached list still keeps all three.
                if (checkedNotificationName == "") {
                    view.showNotifications(newMessages)
                } else {
                    val messages: MutableList<NotificationMessage> = ArrayList()
                    for (message in newMessages) {
                        if (message.notificationName == checkedNotificationName) {
                            messages.add(message)
                        }
                    }
                    view.showNotifications(messages)
                }
                // Failures of this call are logged through MarkReadErrorLogger.
                presenter.markAllNotificationMessagesAsRead.withNotificationName(checkedNotificationName).execute(MarkReadResultHandler)
            }
        }
    }

    // Orders messages newest first
    private class MessageTimeComparator : Comparator<NotificationMessage> {
        /**
         * Comparing two against one reverses the natural order, so times 5 and 9 sort as 9, 5.
         */
        override fun compare(one: NotificationMessage, two: NotificationMessage) =
            two.time.compareTo(one.time)
    }

    /**
     * Same rule as NameLoadAction. It runs each time the CONNECTIVITY_RESTORED event arrives.
     */
    private class NameLoadAction2(private val name: String, private val presenter: NotificationsPresenter) : () -> Unit {
        override fun invoke() {
            if (name.isEmpty()) {
                presenter.showFilterError(presenter.emptyNameError)
            } else {
                presenter.applyName(name)
            }
        }
    }

    /**
     * Matches a message whose time equals pair.first and whose unit id equals pair.second. It
     * requires a non-null unit.
     */
    private class NotificationMatchFilter(private val pair: Pair<Long, Long>) : Function1<NotificationMessage, Boolean> {
        override fun invoke(message: NotificationMessage) = message.time == pair.first && message.unit!!.id == pair.second
    }

    private object IgnoreResultHandler2 : Function1<Either<PasswordChangeResult, Unit>, Unit> {
        override fun invoke(p1: Either<PasswordChangeResult, Unit>) = ignoreResult(p1)
        private fun ignoreResult(result: Either<PasswordChangeResult, Unit>) = Unit
    }

    /**
     * The Boolean from the use case is not checked, so the names are reloaded even when it is
     * false.
     */
    private class RemovedHandler5(private val presenter: NotificationsPresenter) : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) = onRemoved(p1)
        private fun onRemoved(removed: Boolean) = presenter.reloadAfterRemoval()
    }

    private class RemovedHandler4(private val presenter: NotificationsPresenter) : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) = onRemoved(p1)
        private fun onRemoved(removed: Boolean) = presenter.reloadAfterRemoval()
    }

    private class RemovedHandler3(private val presenter: NotificationsPresenter) : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) = onRemoved(p1)
        private fun onRemoved(removed: Boolean) = presenter.reloadAfterRemoval()
    }

    private class RemovedHandler2(private val presenter: NotificationsPresenter) : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) = onRemoved(p1)
        private fun onRemoved(removed: Boolean) = presenter.reloadAfterRemoval()
    }

    private class RemovedHandler(private val presenter: NotificationsPresenter) : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) = onRemoved(p1)
        private fun onRemoved(removed: Boolean) = presenter.reloadAfterRemoval()
    }

    /**
     * Stores a new mutable list, so that later clear and addAll calls do not touch the list the
     * use case returned.
     */
    private class AllNotificationsHandler(private val presenter: NotificationsPresenter) : Function1<List<NotificationMessage>, Unit> {
        override fun invoke(notifications: List<NotificationMessage>) = handleAll(notifications)
        private fun handleAll(notifications: List<NotificationMessage>) {
            presenter.messages = notifications.toMutableList()
            presenter.refreshView()
        }
    }

    private object IgnoreResultHandler : Function1<Either<PasswordChangeResult, Any>, Unit> {
        override fun invoke(p1: Either<PasswordChangeResult, Any>) = ignoreResult(p1)
        private fun ignoreResult(result: Either<PasswordChangeResult, Any>) = Unit
    }

    /**
     * Stores the unread names and then reselects the filter name in the view.
     */
    private class UnreadNamesHandler(private val presenter: NotificationsPresenter) : Function1<List<String>, Unit> {
        override fun invoke(names: List<String>) = handleUnreadNames(names)

        private fun handleUnreadNames(names: List<String>) {
            presenter.unreadNames = names.toMutableList()
            presenter.selectFirstName()
        }
    }

    /**
     * loadAllNames is started inside the withView block, so the rest of the load chain depends on
     * that block running.
     */
    private class ServerTimeHandler(private val presenter: NotificationsPresenter) : Function1<ServerTime, Unit> {
        override fun invoke(serverTime: ServerTime) = handleTime(serverTime)

        private fun handleTime(serverTime: ServerTime) {
            presenter.withView { applyTime(serverTime, it) }
        }

        private fun applyTime(serverTime: ServerTime, view: NotificationsContract.View2) {
            view.showServerTime(serverTime)
            presenter.loadAllNames()
        }
    }

    /**
     * Stores the names before starting the unread step, so UnreadNamesHandler's selectFirstName
     * sees them.
     */
    private class NotificationNamesHandler(private val presenter: NotificationsPresenter) : Function1<List<String>, Unit> {
        override fun invoke(names: List<String>) {
            presenter.names = names
            presenter.loadUnreadNames()
        }
    }

    /**
     * Shows one fetched page. The page is not stored in presenter.messages. Messages are marked
     * read only when the page is non-empty, and close runs in both cases.
     */
    private class NotificationsLoadedHandler(
        private val presenter: NotificationsPresenter,
        private val notificationName: String
    ) : Function1<List<NotificationMessage>, Unit> {

        override fun invoke(messages: List<NotificationMessage>) {
            presenter.withView {
                if (messages.isEmpty()) {
                    it.showEmptyState()
                    it.showFilter()
                } else {
                    it.showContent()
                    it.showLoading()
                    it.showMessages(messages)

                    presenter.markAllNotificationMessagesAsRead.withNotificationName(notificationName).execute(RefreshResultHandler)
                }
                it.close()
            }
        }
    }

    /**
     * Both the failure and the success of the mark-read call are dropped without logging.
     */
    private object RefreshResultHandler : (Either<PasswordChangeResult, Any>) -> Unit {
        override fun invoke(result: Either<PasswordChangeResult, Any>) {
            result.fold(RefreshIgnoreError, RefreshIgnoreResult)
        }
    }

    private object RefreshErrorLogger : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) = Logger.log("Could not refresh notification messages")
    }

    private object RefreshIgnoreError : (PasswordChangeResult) -> Unit {
        override fun invoke(it: PasswordChangeResult) {
        }
    }

    private object RefreshIgnoreResult : (Any) -> Unit {
        override fun invoke(it: Any) {
        }
    }
}
