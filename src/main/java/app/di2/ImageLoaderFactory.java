package app.di2;

import app.geofence.GeoFenceApi;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import remote.RemoteConfig;

public final class ImageLoaderFactory implements Provider<app.geofence.GeoFenceApi> {
    private final NetworkModule module;
    private final Provider<RemoteConfig> remoteConfigProvider;

    public ImageLoaderFactory(NetworkModule module,
            Provider<RemoteConfig> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static ImageLoaderFactory create(NetworkModule module,
            Provider<RemoteConfig> remoteConfigProvider) {
        return new ImageLoaderFactory(module, remoteConfigProvider);
    }

    public static GeoFenceApi provideImageLoader(NetworkModule instance,
            RemoteConfig remoteConfig) {
        return Preconditions.checkNotNull(instance.provideGeoFenceRemote(remoteConfig));
    }

    @Override
    public GeoFenceApi get() {
        return provideImageLoader(module, remoteConfigProvider.get());
    }
}
