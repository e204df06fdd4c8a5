package app.di2;

import app.events.EventsRemote;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.network.RemoteComponent;

/**
 * Supplies an EventsRemote from DataSourceModule. No instance is kept here, so each get() asks the
 * module again.
 */
public final class AuthFactory implements Provider<EventsRemote> {
    private final DataSourceModule module;
    private final Provider<RemoteComponent> remoteConfigProvider;

    public AuthFactory(DataSourceModule module, Provider<RemoteComponent> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static AuthFactory create(DataSourceModule module,
            Provider<RemoteComponent> remoteConfigProvider) {
        return new AuthFactory(module, remoteConfigProvider);
    }

    public static EventsRemote provideAuth(DataSourceModule instance, RemoteComponent remoteConfig) {
        // Throws NullPointerException if the module returns null, so this never hands out null.
        return Preconditions.checkNotNull(instance.provideEventsRemote(remoteConfig));
    }

    @Override
    public EventsRemote get() {
        // The RemoteComponent is fetched per call, not when the factory is built.
        return provideAuth(module, remoteConfigProvider.get());
    }
}
