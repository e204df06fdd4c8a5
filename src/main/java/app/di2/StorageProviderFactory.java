package app.di2;

import app.core2.AppServiceModule;
import checks.ProvisionChecks;
import inject.InstanceProvider;
import location.LocationProvider;

public final class StorageProviderFactory implements InstanceProvider {

    private final DataSourceModule module;

    private final InstanceProvider<AppServiceModule> storageProvider;

    public StorageProviderFactory(DataSourceModule module, InstanceProvider<AppServiceModule> storageProvider) {
        this.module = module;
        this.storageProvider = storageProvider;
    }

    public static StorageProviderFactory create(
            DataSourceModule module, InstanceProvider<AppServiceModule> storageProvider) {
        return new StorageProviderFactory(module, storageProvider);
    }

    public static LocationProvider proxyProvideStorage(
            DataSourceModule instance, AppServiceModule storage) {
        return ProvisionChecks.checkNotNull(instance.provideLocationProvider(storage));
    }

    @Override
    public LocationProvider get() {
        return proxyProvideStorage(module, storageProvider.get());
    }
}
