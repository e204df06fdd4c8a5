package app.di2;

import app.core2.AppServiceModule;
import expiration.ExpirationLocal;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ConverterFactory implements Provider<ExpirationLocal> {
    private final NetworkModule module;
    private final Provider<AppServiceModule> configProvider;

    public ConverterFactory(NetworkModule module, Provider<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static ConverterFactory create(NetworkModule module,
            Provider<AppServiceModule> configProvider) {
        return new ConverterFactory(module, configProvider);
    }

    public static ExpirationLocal provideConverter(NetworkModule instance, AppServiceModule config) {
        return Preconditions.checkNotNull(instance.provideExpirationLocal(config));
    }

    @Override
    public ExpirationLocal get() {
        return provideConverter(module, configProvider.get());
    }
}
