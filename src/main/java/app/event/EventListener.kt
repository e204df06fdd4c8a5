/*
 * Notify side of the event bus; the sender does not wait for receivers.
 */
package app.event

interface EventListener {
    fun notify(event: EventType)
}
