package app.di2;

import app.core2.AppServiceModule;
import app.notification.migration.NotificationMigrationLocalSource;
import checks.ProvisionChecks;
import inject.InstanceProvider;

public final class ClientProviderFactory implements InstanceProvider {

    private final DataSourceModule module;

    private final InstanceProvider<AppServiceModule> configProvider;

    public ClientProviderFactory(DataSourceModule module, InstanceProvider<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static ClientProviderFactory create(
            DataSourceModule module, InstanceProvider<AppServiceModule> configProvider) {
        return new ClientProviderFactory(module, configProvider);
    }

    public static NotificationMigrationLocalSource proxyProvideClient(
            DataSourceModule instance, AppServiceModule config) {
        return ProvisionChecks.checkNotNull(instance.provideMigrationLocal(config));
    }

    @Override
    public NotificationMigrationLocalSource get() {
        return proxyProvideClient(module, configProvider.get());
    }
}
