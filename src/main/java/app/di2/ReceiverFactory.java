package app.di2;

import gis.GapRemote;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import remote.RemoteConfig;

public final class ReceiverFactory implements Provider<GapRemote> {
    private final NetworkModule module;
    private final Provider<RemoteConfig> remoteConfigProvider;

    public ReceiverFactory(NetworkModule module, Provider<RemoteConfig> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static ReceiverFactory create(NetworkModule module,
            Provider<RemoteConfig> remoteConfigProvider) {
        return new ReceiverFactory(module, remoteConfigProvider);
    }

    public static GapRemote provideReceiver(NetworkModule instance, RemoteConfig remoteConfig) {
        return Preconditions.checkNotNull(instance.provideGap(remoteConfig));
    }

    @Override
    public GapRemote get() {
        return provideReceiver(module, remoteConfigProvider.get());
    }
}
