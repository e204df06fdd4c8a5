/*
 * Supplies a NotificationMigrationLocalSource by taking an AppServiceModule from configProvider
 * and passing it to the DataSourceModule's provideMigrationLocal.
 */
package app.di2;

import app.core2.AppServiceModule;
import app.notification.migration.NotificationMigrationLocalSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ClientProviderFactory implements Factory {

    private final DataSourceModule module;

    private final Factory<AppServiceModule> configProvider;

    public ClientProviderFactory(DataSourceModule module, Factory<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static ClientProviderFactory create(
            DataSourceModule module, Factory<AppServiceModule> configProvider) {
        return new ClientProviderFactory(module, configProvider);
    }

    /**
     * This static path accepts an already resolved config, so no factory instance is needed. If
     * provideMigrationLocal returns null, checkNotNull throws a NullPointerException instead of
     * passing the null on.
     */
    public static NotificationMigrationLocalSource proxyProvideClient(
            DataSourceModule instance, AppServiceModule config) {
        return Preconditions.checkNotNull(instance.provideMigrationLocal(config));
    }

    @Override
    public NotificationMigrationLocalSource get() {
        // Each call fetches the config again and calls the module again; nothing is cached here.
        return proxyProvideClient(module, configProvider.get());
    }
}
