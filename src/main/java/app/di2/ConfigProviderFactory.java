/*
 * Supplies a NotificationLocalSource. get() resolves an AppServiceModule from configProvider and
 * passes it, with the DataSourceModule, to proxyProvideConfig, which calls
 * provideNotificationLocal.
 */
package app.di2;

import app.core2.AppServiceModule;
import app.notification2.NotificationLocalSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ConfigProviderFactory implements Factory {

    private final DataSourceModule module;

    private final Factory<AppServiceModule> configProvider;

    public ConfigProviderFactory(DataSourceModule module, Factory<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static ConfigProviderFactory create(
            DataSourceModule module, Factory<AppServiceModule> configProvider) {
        return new ConfigProviderFactory(module, configProvider);
    }

    /**
     * checkNotNull turns a null result from provideNotificationLocal into a NullPointerException,
     * so the caller never receives null.
     */
    public static NotificationLocalSource proxyProvideConfig(
            DataSourceModule instance, AppServiceModule config) {
        return Preconditions.checkNotNull(instance.provideNotificationLocal(config));
    }

    @Override
    public NotificationLocalSource get() {
        return proxyProvideConfig(module, configProvider.get());
    }
}
