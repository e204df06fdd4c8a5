/*
 * Passes EventType values from publishers to subscribed callbacks over one shared flow. notify
 * launches a coroutine that emits the event into the flow. Each subscribe launches a coroutine
 * that collects that flow for the whole subscription, runs the callback only for its own event
 * type, and is stored under a random id. unsubscribe cancels that coroutine by id. The flow, the
 * id map and the coroutine scope are shared by all subscriptions.
 */
package app.event

import java.util.UUID
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class EventManager : EventListener, EventSubscriber {

    private val logger = Logger.getGlobal()

    private var debugEnabled = false

    /**
     * Made with no replay and no buffer. An event emitted while nobody is collecting is lost, and
     * emit suspends until every active collector has taken the value.
     */
    private val channel = MutableSharedFlow<EventType>()

    private val subscriptions = mutableMapOf<String, Pair<Flow<EventType>, Job>>()

    /**
     * A SupervisorJob keeps one failing coroutine, for example a listener that throws, from
     * cancelling the other subscriptions.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private fun listenChannel(event: EventType, listener: () -> Unit): Pair<Flow<EventType>, Job> {
        val flow = ListenFlow(channel, event)
        val job =
            scope.launch {
                if (debugEnabled) {
                    logger.info("EventManager: start listenChannel start Event:" + event.name)
                }
                // collect never ends on its own, so this job runs until unsubscribe cancels it.
                // Matching is done by ChannelCollector.
                channel.collect(ChannelCollector(event, listener))
            }
        return Pair(flow, job)
    }

    override fun notify(event: EventType) {
        if (debugEnabled) {
            logger.info("EventManager: notify event = $event")
        }
        // notify returns at once; delivery happens later on a Default dispatcher thread.
        scope.launch {
            channel.resetReplayCache()
            channel.emit(event)
            if (debugEnabled) logger.info("EventManager: send event = $event")
        }
    }

    override fun unsubscribe(subscriberId: String) {
        if (debugEnabled) logger.info("EventManager: start unsubscribe. id = $subscriberId")
        // An unknown or already removed id does nothing.
        if (subscriptions.contains(subscriberId)) {
            val job = subscriptions.remove(subscriberId)
            job!!.second.cancel()
        }
    }

    override fun subscribe(event: EventType, listener: () -> Unit): String {
        if (debugEnabled) logger.info("EventManager: subscribe to event = $event")
        val job = listenChannel(event, listener)
        // A new random id per call, so subscribing twice to the same event gives two separate
        // subscriptions.
        val uid = UUID.randomUUID().toString()
        if (debugEnabled) logger.info("EventManager: create id = $uid")
        subscriptions[uid] = job

        return uid
    }

    /**
     * Runs the listener on the collecting coroutine, only when the value equals this
     * subscription's event.
     */
    private class ChannelCollector(
        private val event: EventType,
        private val listener: () -> Unit
    ) : FlowCollector<EventType> {
        override suspend fun emit(value: EventType) {
            if (value == event) {
                listener.invoke()
            }
        }
    }

    /**
     * Wraps a flow so that its collector sees only values equal to the given event.
     */
    private class ListenFlow(
        private val source: Flow<EventType>,
        private val event: EventType
    ) : Flow<EventType> {
        override suspend fun collect(collector: FlowCollector<EventType>) {
            source.collect(FilterCollector(collector, event))
        }

        private class FilterCollector(
            private val downstream: FlowCollector<EventType>,
            private val event: EventType
        ) : FlowCollector<EventType> {
            override suspend fun emit(value: EventType) {
                if (value == event) {
                    downstream.emit(value)
                }
            }
        }
    }
}
