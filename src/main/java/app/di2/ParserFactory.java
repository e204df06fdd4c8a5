package app.di2;

import app.core2.AppServiceModule;
import app.settings2.AppSettingsLocal;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies AppSettingsLocal from DataSourceModule using the service configuration.
 */
public final class ParserFactory implements Provider<AppSettingsLocal> {
    private final DataSourceModule module;
    private final Provider<AppServiceModule> configProvider;

    public ParserFactory(DataSourceModule module, Provider<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static ParserFactory create(DataSourceModule module, Provider<AppServiceModule> configProvider) {
        return new ParserFactory(module, configProvider);
    }

    public static AppSettingsLocal provideParser(DataSourceModule instance, AppServiceModule config) {
        // Throws NullPointerException when the module returns null.
        return Preconditions.checkNotNull(instance.provideAppSettingsLocal(config));
    }

    @Override
    public AppSettingsLocal get() {
        // The configuration is fetched per call. Each get() asks the module again.
        return provideParser(module, configProvider.get());
    }
}
