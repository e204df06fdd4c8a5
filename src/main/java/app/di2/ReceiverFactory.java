package app.di2;

import app.gis.GapDataSource;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.network.RemoteComponent;

/**
 * Supplies GapDataSource from DataSourceModule, built from the remote configuration.
 */
public final class ReceiverFactory implements Provider<GapDataSource> {
    private final DataSourceModule module;
    private final Provider<RemoteComponent> remoteConfigProvider;

    public ReceiverFactory(DataSourceModule module, Provider<RemoteComponent> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static ReceiverFactory create(DataSourceModule module,
            Provider<RemoteComponent> remoteConfigProvider) {
        return new ReceiverFactory(module, remoteConfigProvider);
    }

    public static GapDataSource provideReceiver(DataSourceModule instance, RemoteComponent remoteConfig) {
        // Rejects a null result from provideGap with NullPointerException.
        return Preconditions.checkNotNull(instance.provideGap(remoteConfig));
    }

    @Override
    public GapDataSource get() {
        // Each get() fetches the RemoteComponent and builds again. Nothing is cached.
        return provideReceiver(module, remoteConfigProvider.get());
    }
}
