package app.di2;

import app.event.EventHub;
import app.event.EventListener;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies EventListener from EventModule, derived from an EventHub.
 */
public final class RepositoryFactory implements Provider<EventListener> {
    private final EventModule module;

    private final Provider<EventHub> eventHubProvider;

    public RepositoryFactory(EventModule module, Provider<EventHub> eventHubProvider) {
        this.module = module;
        this.eventHubProvider = eventHubProvider;
    }

    public static RepositoryFactory create(EventModule module,
            Provider<EventHub> eventHubProvider) {
        return new RepositoryFactory(module, eventHubProvider);
    }

    public static EventListener provideRepository(EventModule instance, EventHub eventHub) {
        // Throws NullPointerException if provideEventObservable returns null.
        return Preconditions.checkNotNull(instance.provideEventObservable(eventHub));
    }

    @Override
    public EventListener get() {
        // The EventHub is requested per call. Whether listeners share one hub depends on its
        // provider.
        return provideRepository(module, eventHubProvider.get());
    }
}
