package app.di2;

import app.event.EventHub;
import app.event.EventSubscriber;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies EventSubscriber from EventModule, wrapping an EventHub.
 */
public final class MapperFactory implements Provider<EventSubscriber> {
    private final EventModule module;

    private final Provider<EventHub> eventHubProvider;

    public MapperFactory(EventModule module, Provider<EventHub> eventHubProvider) {
        this.module = module;
        this.eventHubProvider = eventHubProvider;
    }

    public static MapperFactory create(EventModule module,
            Provider<EventHub> eventHubProvider) {
        return new MapperFactory(module, eventHubProvider);
    }

    public static EventSubscriber provideMapper(EventModule instance, EventHub eventHub) {
        // Throws NullPointerException if provideEventSubscriber returns null.
        return Preconditions.checkNotNull(instance.provideEventSubscriber(eventHub));
    }

    @Override
    public EventSubscriber get() {
        // The EventHub comes from its provider per call. Sharing depends on that provider, not on
        // this class.
        return provideMapper(module, eventHubProvider.get());
    }
}
