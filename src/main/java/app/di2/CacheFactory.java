package app.di2;

import app.core2.AppServiceModule;
import gis.GisLocalSource;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies the GisLocalSource from DataSourceModule. No result is cached here.
 */
public final class CacheFactory implements Provider<GisLocalSource> {
    private final DataSourceModule module;
    private final Provider<AppServiceModule> configProvider;

    public CacheFactory(DataSourceModule module, Provider<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static CacheFactory create(DataSourceModule module, Provider<AppServiceModule> configProvider) {
        return new CacheFactory(module, configProvider);
    }

    public static GisLocalSource provideCache(DataSourceModule instance, AppServiceModule config) {
        // A null from provideGisLocal fails here with NullPointerException, not later at the
        // caller.
        return Preconditions.checkNotNull(instance.provideGisLocal(config));
    }

    @Override
    public GisLocalSource get() {
        // The AppServiceModule is resolved anew on every get().
        return provideCache(module, configProvider.get());
    }
}
