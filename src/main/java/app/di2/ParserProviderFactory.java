package app.di2;

import app.notification2.NotificationRemoteSource;
import checks.ProvisionChecks;
import inject.InstanceProvider;
import parser.ParserSource;

public final class ParserProviderFactory implements InstanceProvider {

    private final DataSourceModule module;

    private final InstanceProvider<ParserSource> sourceProvider;

    public ParserProviderFactory(
            DataSourceModule module, InstanceProvider<ParserSource> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    public static ParserProviderFactory create(
            DataSourceModule module, InstanceProvider<ParserSource> sourceProvider) {
        return new ParserProviderFactory(module, sourceProvider);
    }

    public static NotificationRemoteSource proxyProvideParser(
            DataSourceModule instance, ParserSource source) {
        return ProvisionChecks.checkNotNull(instance.provideNotificationRemote(source));
    }

    @Override
    public NotificationRemoteSource get() {
        return proxyProvideParser(module, sourceProvider.get());
    }
}
