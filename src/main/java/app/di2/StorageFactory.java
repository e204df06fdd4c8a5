package app.di2;

import app.monitor.MonitoringRemote;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.network.RemoteComponent;

/**
 * Supplies MonitoringRemote from DataSourceModule, built from the remote configuration.
 */
public final class StorageFactory implements Provider<MonitoringRemote> {
    private final DataSourceModule module;
    private final Provider<RemoteComponent> remoteConfigProvider;

    public StorageFactory(DataSourceModule module, Provider<RemoteComponent> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static StorageFactory create(DataSourceModule module,
            Provider<RemoteComponent> remoteConfigProvider) {
        return new StorageFactory(module, remoteConfigProvider);
    }

    public static MonitoringRemote provideStorage(DataSourceModule instance,
            RemoteComponent remoteConfig) {
        // A null from provideBatchRemote fails here with NullPointerException.
        return Preconditions.checkNotNull(instance.provideBatchRemote(remoteConfig));
    }

    @Override
    public MonitoringRemote get() {
        // The RemoteComponent is resolved per call, and no instance is kept in this class.
        return provideStorage(module, remoteConfigProvider.get());
    }
}
