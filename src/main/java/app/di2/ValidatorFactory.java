package app.di2;

import app.history.HistoryRemote;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import remote.RemoteConfig;

public final class ValidatorFactory implements Provider<HistoryRemote> {
    private final NetworkModule module;
    private final Provider<RemoteConfig> remoteConfigProvider;

    public ValidatorFactory(NetworkModule module, Provider<RemoteConfig> remoteConfigProvider) {
        this.module = module;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static ValidatorFactory create(NetworkModule module,
            Provider<RemoteConfig> remoteConfigProvider) {
        return new ValidatorFactory(module, remoteConfigProvider);
    }

    public static HistoryRemote provideValidator(NetworkModule instance,
            RemoteConfig remoteConfig) {
        return Preconditions.checkNotNull(instance.provideHistoryRemote(remoteConfig));
    }

    @Override
    public HistoryRemote get() {
        return provideValidator(module, remoteConfigProvider.get());
    }
}
