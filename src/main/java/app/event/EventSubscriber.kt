/*
 * Subscribe side of the event bus; subscribe returns the id that unsubscribe takes.
 */
package app.event

interface EventSubscriber {
    fun unsubscribe(subscriberId: String)
    fun subscribe(event: EventType, listener: () -> Unit): String
}
