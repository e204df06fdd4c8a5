package app.di2;

import app.item.repository.ItemRemote;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import remote.RemoteConfig;

public final class FormatterFactory implements Provider<ItemRemote> {
    private final NetworkModule module;
    private final Provider<RemoteConfig> remoteConfigProvider;

    public FormatterFactory(NetworkModule module, Provider<RemoteConfig> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static FormatterFactory create(NetworkModule module,
            Provider<RemoteConfig> remoteConfigProvider) {
        return new FormatterFactory(module, remoteConfigProvider);
    }

    public static ItemRemote provideFormatter(NetworkModule instance, RemoteConfig remoteConfig) {
        return Preconditions.checkNotNull(instance.provideItemRemote(remoteConfig));
    }

    @Override
    public ItemRemote get() {
        return provideFormatter(module, remoteConfigProvider.get());
    }
}
