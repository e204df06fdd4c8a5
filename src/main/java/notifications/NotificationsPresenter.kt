package notifications

import app.core.Either
import app.core.NaturalOrderComparator
import logging.Logger
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.ServerTime
import password.PasswordChangeResult

class NotificationsPresenter {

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

    private class NameLoadAction(private val name: String, private val presenter: NotificationsPresenter) : () -> Unit {
        override fun invoke() {
            if (name.isEmpty()) {
                presenter.showFilterError(presenter.emptyNameError)
            } else {
                presenter.applyName(name)
            }
        }
    }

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

        private fun handleMessages(newMessages: List<NotificationMessage>, view: NotificationsContract.View2) {
            val notificationMessages = presenter.allMessages
            if (notificationMessages == null || notificationMessages.isEmpty()) {
                presenter.showFilterError(null)
            } else {
                notificationMessages.addAll(newMessages)
                if (notificationMessages.size > 1) {
                    notificationMessages.sortWith(MessageTimeComparator())
                }

                presenter.mergeMessages(newMessages)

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
                presenter.messagesStore.forName(checkedNotificationName).subscribe(MarkReadResultHandler)
            }
        }
    }

    // Orders messages newest first
    private class MessageTimeComparator : Comparator<NotificationMessage> {
        override fun compare(one: NotificationMessage, two: NotificationMessage) =
            two.time.compareTo(one.time)
    }

    private class NameLoadAction2(private val name: String, private val presenter: NotificationsPresenter) : () -> Unit {
        override fun invoke() {
            if (name.isEmpty()) {
                presenter.showFilterError(presenter.emptyNameError)
            } else {
                presenter.applyName(name)
            }
        }
    }

    private class NotificationMatchFilter(private val pair: Pair<Long, Long>) : Function1<NotificationMessage, Boolean> {
        override fun invoke(message: NotificationMessage) = message.time == pair.first && message.unit!!.id == pair.second
    }

    private object IgnoreResultHandler2 : Function1<Either<PasswordChangeResult, Unit>, Unit> {
        override fun invoke(p1: Either<PasswordChangeResult, Unit>) = ignoreResult(p1)
        private fun ignoreResult(result: Either<PasswordChangeResult, Unit>) = Unit
    }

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

    private class AllNotificationsHandler(private val presenter: NotificationsPresenter) : Function1<List<NotificationMessage>, Unit> {
        override fun invoke(notifications: List<NotificationMessage>) = handleAll(notifications)
        private fun handleAll(notifications: List<NotificationMessage>) {
            presenter.setAllNotifications(notifications.toMutableList())
            presenter.notifyAllLoaded()
        }
    }

    private object IgnoreResultHandler : Function1<Either<PasswordChangeResult, Any>, Unit> {
        override fun invoke(p1: Either<PasswordChangeResult, Any>) = ignoreResult(p1)
        private fun ignoreResult(result: Either<PasswordChangeResult, Any>) = Unit
    }

    private class UnreadNamesHandler(private val presenter: NotificationsPresenter) : Function1<List<String>, Unit> {
        override fun invoke(names: List<String>) = handleUnreadNames(names)

        private fun handleUnreadNames(names: List<String>) {
            presenter.setUnreadNames(names.toMutableList())
            presenter.notifyUnreadChanged()
        }
    }

    private class ServerTimeHandler(private val presenter: NotificationsPresenter) : Function1<ServerTime, Unit> {
        override fun invoke(serverTime: ServerTime) = handleTime(serverTime)

        private fun handleTime(serverTime: ServerTime) {
            presenter.withView { applyTime(serverTime, it) }
        }

        private fun applyTime(serverTime: ServerTime, view: NotificationsContract.View2) {
            view.showServerTime(serverTime)
            presenter.loadNotificationNames()
        }
    }

    private class NotificationNamesHandler(private val presenter: NotificationsPresenter) : Function1<List<String>, Unit> {
        override fun invoke(names: List<String>) {
            presenter.setNames(names)
            presenter.loadUnreadNames()
        }
    }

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

                    presenter.messagesStore.forName(notificationName).subscribe(RefreshResultHandler)
                }
                it.close()
            }
        }
    }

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
