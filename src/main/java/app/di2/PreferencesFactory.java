package app.di2;

import app.core2.AppServiceModule;
import app.geofence.GeoFenceDao;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies GeoFenceDao from DataSourceModule, built from the service configuration.
 */
public final class PreferencesFactory implements Provider<GeoFenceDao> {
    private final DataSourceModule module;
    private final Provider<AppServiceModule> configProvider;

    public PreferencesFactory(DataSourceModule module, Provider<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static PreferencesFactory create(DataSourceModule module,
            Provider<AppServiceModule> configProvider) {
        return new PreferencesFactory(module, configProvider);
    }

    public static GeoFenceDao providePreferences(DataSourceModule instance, AppServiceModule config) {
        // A null from provideGeoFenceLocal raises NullPointerException, so callers always get an
        // instance.
        return Preconditions.checkNotNull(instance.provideGeoFenceLocal(config));
    }

    @Override
    public GeoFenceDao get() {
        // The AppServiceModule is resolved on each call, not stored.
        return providePreferences(module, configProvider.get());
    }
}
