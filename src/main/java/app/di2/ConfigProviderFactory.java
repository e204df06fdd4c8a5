package app.di2;

import app.core2.AppServiceModule;
import app.notification2.NotificationLocalSource;
import checks.ProvisionChecks;
import inject.InstanceProvider;

public final class ConfigProviderFactory implements InstanceProvider {

    private final DataSourceModule module;

    private final InstanceProvider<AppServiceModule> configProvider;

    public ConfigProviderFactory(DataSourceModule module, InstanceProvider<AppServiceModule> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static ConfigProviderFactory create(
            DataSourceModule module, InstanceProvider<AppServiceModule> configProvider) {
        return new ConfigProviderFactory(module, configProvider);
    }

    public static NotificationLocalSource proxyProvideConfig(
            DataSourceModule instance, AppServiceModule config) {
        return ProvisionChecks.checkNotNull(instance.provideNotificationLocal(config));
    }

    @Override
    public NotificationLocalSource get() {
        return proxyProvideConfig(module, configProvider.get());
    }
}
