/*
 * Keeps the user-message screen state in a StateFlow and updates it from UI events. Opening the
 * screen sets loading, fetches the messages and then the server time, and registers two event
 * listeners that fetch the messages again when they are updated or removed. Disposing the screen
 * removes both listeners. Marking a message as read stores it in state and sends its id, and the
 * outcome of that call is ignored. The two subscription ids are shared state that keeps each
 * listener registered at most once between an open and a dispose.
 */
package app.messages

import androidx.lifecycle.ViewModel
import app.core.Either
import app.event.EventSubscriber
import app.event.EventType
import password.PasswordChangeResult
import app.interactor.GetSessionDataUseCase
import app.userpref.UpdateUserFlagUseCase
import app.userpref.UpdateUserValueUseCase
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.UserMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class UserMessagesViewModel(
    private var loadUserMessages: UpdateUserFlagUseCase,
    private var loadServerTime: GetSessionDataUseCase,
    private var markUserMessageAsRead: UpdateUserValueUseCase,
    private val eventSubscriber: EventSubscriber
): ViewModel() {

    /**
     * Every step writes a copy of the current value, so any field a step does not name keeps its
     * earlier content.
     */
    private val mutableState = MutableStateFlow(UserMessageUiState())
    val state: StateFlow<UserMessageUiState> = mutableState.asStateFlow()

    private var updatedSubscriptionId: String? = null
    private var removedSubscriptionId: String? = null

    fun onUiEvent(uiEvent: UserMessageEvent) {
        when(uiEvent) {
            UserMessageEvent.ScreenOpenedEvent -> refresh()
            UserMessageEvent.ScreenDisposedEvent -> unsubscribeAll()
            is UserMessageEvent.ReadUserMessage -> markAsRead(uiEvent.userMessage)
        }
    }

    private fun unsubscribeAll() {
        unsubscribeUpdates()
        unsubscribeRemovals()
    }

    private fun refresh() {
        // Loading is cleared only by the server-time callback or by a failed message fetch. After
        // a successful fetch it stays true until the server time arrives.
        mutableState.value = mutableState.value.copy(loading = true)
        loadUserMessages()
        subscribeToUpdates()
        subscribeToRemovals()
    }

    private fun loadServerTime() {
        loadServerTime.execute { resource ->
            resource.fold(
                fnLeft = {
                    mutableState.value = mutableState.value.copy(loading = false)
                    it
                },
                fnRight = { sessionData ->
                    mutableState.value = mutableState.value.copy(
                        loading = false,
                        serverTime = sessionData
                    )
                    sessionData
                })
        }
    }

    private fun loadUserMessages() {
        loadUserMessages.setPendingFlag(false).execute { resources ->
            resources.fold(
                fnLeft = {
                    mutableState.value = mutableState.value.copy(loading = false)
                    it
                },
                fnRight = { items ->
                    mutableState.value = mutableState.value.copy(
                        userMessages = items.sortedWith(MessageTimeComparator()).reversed()
                    )
                    loadServerTime()
                })
        }
    }

    private fun markAsRead(userMessage: UserMessage) {
        mutableState.value = mutableState.value.copy(
            userMessageToRead = userMessage
        )
        // A message without an id is still stored as userMessageToRead, but no request is sent.
        userMessage.messageId?.let {
            markUserMessageAsRead.setPendingValue(value = it).execute(MarkAsReadCallback)
        }
    }

    private fun subscribeToUpdates() {
        // The early return stops a repeated ScreenOpenedEvent from adding a second listener, which
        // would reload the messages twice for each event.
        if (updatedSubscriptionId != null) return
        updatedSubscriptionId = eventSubscriber.subscribe(
            event = EventType.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS,
            listener = {
                loadUserMessages()
            })
    }

    private fun subscribeToRemovals() {
        if (removedSubscriptionId != null) return
        removedSubscriptionId = eventSubscriber.subscribe(
            event = EventType.CMS_MESSAGES_REMOVED,
            listener = {
                loadUserMessages()
            })
    }

    private fun unsubscribeUpdates() {
        // Without a subscription there is nothing to undo, so a second dispose does nothing.
        // Clearing the id lets the next refresh subscribe again.
        if (updatedSubscriptionId == null) return
        eventSubscriber.unsubscribe(updatedSubscriptionId!!)
        updatedSubscriptionId = null
    }

    private fun unsubscribeRemovals() {
        if (removedSubscriptionId == null) return
        eventSubscriber.unsubscribe(removedSubscriptionId!!)
        removedSubscriptionId = null
    }

    /**
     * Discards the result, so the UI state stays the same whether marking succeeds or fails.
     */
    object MarkAsReadCallback: Function1<Either<PasswordChangeResult, Unit>, Unit> {
        override fun invoke(p1: Either<PasswordChangeResult, Unit>) = Unit
    }

    class MessageTimeComparator: Comparator<UserMessage> {
        override fun compare(first: UserMessage, second: UserMessage): Int {
            return compareValues(first.time, second.time)
        }
    }
}
