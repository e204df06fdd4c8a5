package app.di2;

import app.monitor.MonitoringRemote;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import remote.RemoteConfig;

public final class StorageFactory implements Provider<MonitoringRemote> {
    private final NetworkModule module;
    private final Provider<RemoteConfig> remoteConfigProvider;

    public StorageFactory(NetworkModule module, Provider<RemoteConfig> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static StorageFactory create(NetworkModule module,
            Provider<RemoteConfig> remoteConfigProvider) {
        return new StorageFactory(module, remoteConfigProvider);
    }

    public static MonitoringRemote provideStorage(NetworkModule instance,
            RemoteConfig remoteConfig) {
        return Preconditions.checkNotNull(instance.provideBatchRemote(remoteConfig));
    }

    @Override
    public MonitoringRemote get() {
        return provideStorage(module, remoteConfigProvider.get());
    }
}
