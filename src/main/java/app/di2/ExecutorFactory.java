package app.di2;

import expiration.ExpirationRemote;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import remote.RemoteConfig;

public final class ExecutorFactory implements Provider<ExpirationRemote> {
    private final NetworkModule module;
    private final Provider<RemoteConfig> remoteConfigProvider;

    public ExecutorFactory(NetworkModule module, Provider<RemoteConfig> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static ExecutorFactory create(NetworkModule module,
            Provider<RemoteConfig> remoteConfigProvider) {
        return new ExecutorFactory(module, remoteConfigProvider);
    }

    public static ExpirationRemote provideExecutor(NetworkModule instance,
            RemoteConfig remoteConfig) {
        return Preconditions.checkNotNull(instance.provideExpirationRemote(remoteConfig));
    }

    @Override
    public ExpirationRemote get() {
        return provideExecutor(module, remoteConfigProvider.get());
    }
}
