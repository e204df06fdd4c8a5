package app.di2;

import app.history.HistoryRemote;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.network.RemoteComponent;

/**
 * Supplies HistoryRemote from DataSourceModule, built from the remote configuration.
 */
public final class ValidatorFactory implements Provider<HistoryRemote> {
    private final DataSourceModule module;
    private final Provider<RemoteComponent> remoteConfigProvider;

    public ValidatorFactory(DataSourceModule module, Provider<RemoteComponent> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static ValidatorFactory create(DataSourceModule module,
            Provider<RemoteComponent> remoteConfigProvider) {
        return new ValidatorFactory(module, remoteConfigProvider);
    }

    public static HistoryRemote provideValidator(DataSourceModule instance,
            RemoteComponent remoteConfig) {
        // A null from provideHistoryRemote raises NullPointerException.
        return Preconditions.checkNotNull(instance.provideHistoryRemote(remoteConfig));
    }

    @Override
    public HistoryRemote get() {
        // The RemoteComponent is resolved on each call, with no instance cached here.
        return provideValidator(module, remoteConfigProvider.get());
    }
}
