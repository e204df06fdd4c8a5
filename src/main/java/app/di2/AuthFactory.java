package app.di2;

import events.EventsRemote;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import remote.RemoteConfig;

public final class AuthFactory implements Provider<events.EventsRemote> {
    private final NetworkModule module;
    private final Provider<RemoteConfig> remoteConfigProvider;

    public AuthFactory(NetworkModule module, Provider<RemoteConfig> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static AuthFactory create(NetworkModule module,
            Provider<RemoteConfig> remoteConfigProvider) {
        return new AuthFactory(module, remoteConfigProvider);
    }

    public static EventsRemote provideAuth(NetworkModule instance, RemoteConfig remoteConfig) {
        return Preconditions.checkNotNull(instance.provideEventsRemote(remoteConfig));
    }

    @Override
    public EventsRemote get() {
        return provideAuth(module, remoteConfigProvider.get());
    }
}
