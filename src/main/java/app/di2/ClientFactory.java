package app.di2;

import app.core2.AppServiceModule;
import command.repo.CommandDataSource;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ClientFactory implements Provider<CommandDataSource> {
    private final NetworkModule module;
    private final Provider<AppServiceModule> configProvider;

    public ClientFactory(NetworkModule module, Provider<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static ClientFactory create(NetworkModule module, Provider<AppServiceModule> configProvider) {
        return new ClientFactory(module, configProvider);
    }

    public static CommandDataSource provideClient(NetworkModule instance, AppServiceModule config) {
        return Preconditions.checkNotNull(instance.provideEventsLocal(config));
    }

    @Override
    public CommandDataSource get() {
        return provideClient(module, configProvider.get());
    }
}
