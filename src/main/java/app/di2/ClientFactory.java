package app.di2;

import app.core2.AppServiceModule;
import command.repo.CommandDataSource;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a CommandDataSource, built by the module's provideEventsLocal method.
 */
public final class ClientFactory implements Provider<CommandDataSource> {
    private final DataSourceModule module;
    private final Provider<AppServiceModule> configProvider;

    public ClientFactory(DataSourceModule module, Provider<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static ClientFactory create(DataSourceModule module, Provider<AppServiceModule> configProvider) {
        return new ClientFactory(module, configProvider);
    }

    public static CommandDataSource provideClient(DataSourceModule instance, AppServiceModule config) {
        // Throws NullPointerException if the module returns null. A null result never escapes.
        return Preconditions.checkNotNull(instance.provideEventsLocal(config));
    }

    @Override
    public CommandDataSource get() {
        // The config is looked up on each call, so no value is held between calls.
        return provideClient(module, configProvider.get());
    }
}
