/*
 * Hands out one shared event manager under two roles: a notify side and a subscribe side.
 */
package app.event

class EventHub {

    private val manager = EventManager()

    val listener: EventListener
        get() {
            return manager
        }

    val subscriber: EventSubscriber
        get() {
            return manager
        }
}
