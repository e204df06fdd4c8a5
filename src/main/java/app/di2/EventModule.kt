/*
 * Creates an EventHub and exposes its listener and subscriber, which share a hub only if both
 * providers get the same instance.
 */
package app.di2

import app.event.EventHub
import app.event.EventListener
import app.event.EventSubscriber

class EventModule {

    fun createEventFactory(): EventHub = EventHub()

    fun provideEventObservable(factory: EventHub): EventListener = factory.listener

    fun provideEventSubscriber(factory: EventHub): EventSubscriber = factory.subscriber
}
