package app.di2;

import app.geofence.GeoFenceApi;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.network.RemoteComponent;

/**
 * Supplies GeoFenceApi from DataSourceModule, built from the remote configuration.
 */
public final class ImageLoaderFactory implements Provider<app.geofence.GeoFenceApi> {
    private final DataSourceModule module;
    private final Provider<RemoteComponent> remoteConfigProvider;

    public ImageLoaderFactory(DataSourceModule module,
            Provider<RemoteComponent> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static ImageLoaderFactory create(DataSourceModule module,
            Provider<RemoteComponent> remoteConfigProvider) {
        return new ImageLoaderFactory(module, remoteConfigProvider);
    }

    public static GeoFenceApi provideImageLoader(DataSourceModule instance,
            RemoteComponent remoteConfig) {
        // A null from provideGeoFenceRemote fails here with NullPointerException.
        return Preconditions.checkNotNull(instance.provideGeoFenceRemote(remoteConfig));
    }

    @Override
    public GeoFenceApi get() {
        // The RemoteComponent is resolved on each call. Nothing is cached between calls.
        return provideImageLoader(module, remoteConfigProvider.get());
    }
}
