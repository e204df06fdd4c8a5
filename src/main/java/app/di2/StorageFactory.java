package app.di2;

import app.monitor.MonitoringRemote;
import inject.Provider;
import internal.Checks;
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
        return Checks.checkNotNull(instance.provideBatchRemote(remoteConfig));
    }

    @Override
    public MonitoringRemote get() {
        return provideStorage(module, remoteConfigProvider.get());
    }
}
