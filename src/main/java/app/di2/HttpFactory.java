package app.di2;

import command.repo.CommandRemoteSource;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import remote.RemoteConfig;

public final class HttpFactory implements Provider<CommandRemoteSource> {
    private final NetworkModule module;
    private final Provider<RemoteConfig> remoteConfigProvider;

    public HttpFactory(NetworkModule module, Provider<RemoteConfig> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static HttpFactory create(NetworkModule module,
            Provider<RemoteConfig> remoteConfigProvider) {
        return new HttpFactory(module, remoteConfigProvider);
    }

    public static CommandRemoteSource provideHttp(NetworkModule instance, RemoteConfig remoteConfig) {
        return Preconditions.checkNotNull(instance.provideEventsGateway(remoteConfig));
    }

    @Override
    public CommandRemoteSource get() {
        return provideHttp(module, remoteConfigProvider.get());
    }
}
