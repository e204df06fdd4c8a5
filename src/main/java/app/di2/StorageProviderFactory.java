/*
 * Supplies a LocationDataSource by passing an AppServiceModule from storageProvider to the
 * DataSourceModule's provideLocationProvider.
 */
package app.di2;

import app.core2.AppServiceModule;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.datasource.LocationDataSource;

public final class StorageProviderFactory implements Factory {

    private final DataSourceModule module;

    /**
     * Supplies the AppServiceModule argument, which is fetched again on every get().
     */
    private final Factory<AppServiceModule> storageProvider;

    public StorageProviderFactory(DataSourceModule module, Factory<AppServiceModule> storageProvider) {
        this.module = module;
        this.storageProvider = storageProvider;
    }

    public static StorageProviderFactory create(
            DataSourceModule module, Factory<AppServiceModule> storageProvider) {
        return new StorageProviderFactory(module, storageProvider);
    }

    /**
     * checkNotNull turns a null from provideLocationProvider into a NullPointerException, so
     * callers never receive null.
     */
    public static LocationDataSource proxyProvideStorage(
            DataSourceModule instance, AppServiceModule storage) {
        return Preconditions.checkNotNull(instance.provideLocationProvider(storage));
    }

    @Override
    public LocationDataSource get() {
        return proxyProvideStorage(module, storageProvider.get());
    }
}
