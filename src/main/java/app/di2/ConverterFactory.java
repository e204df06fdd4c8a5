package app.di2;

import app.core2.AppServiceModule;
import app.expiration.ExpirationLocalSource;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies ExpirationLocalSource from DataSourceModule. Nothing is cached in this class.
 */
public final class ConverterFactory implements Provider<ExpirationLocalSource> {
    private final DataSourceModule module;
    private final Provider<AppServiceModule> configProvider;

    public ConverterFactory(DataSourceModule module, Provider<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static ConverterFactory create(DataSourceModule module,
            Provider<AppServiceModule> configProvider) {
        return new ConverterFactory(module, configProvider);
    }

    public static ExpirationLocalSource provideConverter(DataSourceModule instance, AppServiceModule config) {
        // A null from provideExpirationLocal raises NullPointerException here.
        return Preconditions.checkNotNull(instance.provideExpirationLocal(config));
    }

    @Override
    public ExpirationLocalSource get() {
        // The configuration is resolved per call. A failing config provider makes get() throw
        // before the module is asked.
        return provideConverter(module, configProvider.get());
    }
}
