package app.di2;

import app.expiration.ExpirationRemoteSource;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.network.RemoteComponent;

/**
 * Supplies ExpirationRemoteSource from DataSourceModule, built from a RemoteComponent.
 */
public final class ExecutorFactory implements Provider<ExpirationRemoteSource> {
    private final DataSourceModule module;
    private final Provider<RemoteComponent> remoteConfigProvider;

    public ExecutorFactory(DataSourceModule module, Provider<RemoteComponent> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static ExecutorFactory create(DataSourceModule module,
            Provider<RemoteComponent> remoteConfigProvider) {
        return new ExecutorFactory(module, remoteConfigProvider);
    }

    public static ExpirationRemoteSource provideExecutor(DataSourceModule instance,
            RemoteComponent remoteConfig) {
        // Rejects a null result with NullPointerException, so callers may rely on non-null.
        return Preconditions.checkNotNull(instance.provideExpirationRemote(remoteConfig));
    }

    @Override
    public ExpirationRemoteSource get() {
        // The RemoteComponent is obtained freshly on each get(). This class keeps no result.
        return provideExecutor(module, remoteConfigProvider.get());
    }
}
