package app.di2;

import app.api.AnalyticsTracker;
import app.api.UnitListUpdater;
import app.event.EventListener;
import app.geofence.GeoFenceDao;
import app.item.repository.ItemLocal;
import app.item.repository.ItemRemote;
import app.messages2.MessageLocalSource;
import app.monitor.MonitoringRemote;
import app.notification2.NotificationRemoteSource;
import app.session2.SessionContract;
import app.session2.SessionRemoteSource;
import app.settings2.AppSettingsLocal;
import checks.ProvisionChecks;
import inject.InstanceProvider;

public final class ComponentFactory implements InstanceProvider {

    private final RepositoryModule module;

    private final InstanceProvider<MonitoringRemote> dataProvider;

    private final InstanceProvider<ItemLocal> settingsProvider;

    private final InstanceProvider<ItemRemote> keysProvider;

    private final InstanceProvider<SessionContract> headersProvider;

    private final InstanceProvider<AppSettingsLocal> clientProvider;

    private final InstanceProvider<SessionRemoteSource> sessionProvider;

    private final InstanceProvider<MessageLocalSource> cacheProvider;

    private final InstanceProvider<NotificationRemoteSource> serializerProvider;

    private final InstanceProvider<GeoFenceDao> dispatcherProvider;

    private final InstanceProvider<EventListener> schedulerProvider;

    private final InstanceProvider<AnalyticsTracker> loggerProvider;

    public ComponentFactory(
            RepositoryModule module,
            InstanceProvider<MonitoringRemote> dataProvider,
            InstanceProvider<ItemLocal> settingsProvider,
            InstanceProvider<ItemRemote> keysProvider,
            InstanceProvider<SessionContract> headersProvider,
            InstanceProvider<AppSettingsLocal> clientProvider,
            InstanceProvider<SessionRemoteSource> sessionProvider,
            InstanceProvider<MessageLocalSource> cacheProvider,
            InstanceProvider<NotificationRemoteSource> serializerProvider,
            InstanceProvider<GeoFenceDao> dispatcherProvider,
            InstanceProvider<EventListener> schedulerProvider,
            InstanceProvider<AnalyticsTracker> loggerProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
        this.keysProvider = keysProvider;
        this.headersProvider = headersProvider;
        this.clientProvider = clientProvider;
        this.sessionProvider = sessionProvider;
        this.cacheProvider = cacheProvider;
        this.serializerProvider = serializerProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.schedulerProvider = schedulerProvider;
        this.loggerProvider = loggerProvider;
    }

    public static ComponentFactory create(
            RepositoryModule module,
            InstanceProvider<MonitoringRemote> dataProvider,
            InstanceProvider<ItemLocal> settingsProvider,
            InstanceProvider<ItemRemote> keysProvider,
            InstanceProvider<SessionContract> headersProvider,
            InstanceProvider<AppSettingsLocal> clientProvider,
            InstanceProvider<SessionRemoteSource> sessionProvider,
            InstanceProvider<MessageLocalSource> cacheProvider,
            InstanceProvider<NotificationRemoteSource> serializerProvider,
            InstanceProvider<GeoFenceDao> dispatcherProvider,
            InstanceProvider<EventListener> schedulerProvider,
            InstanceProvider<AnalyticsTracker> loggerProvider) {
        return new ComponentFactory(
                module,
                dataProvider,
                settingsProvider,
                keysProvider,
                headersProvider,
                clientProvider,
                sessionProvider,
                cacheProvider,
                serializerProvider,
                dispatcherProvider,
                schedulerProvider,
                loggerProvider);
    }

    public static UnitListUpdater proxyProvideComponent(
            RepositoryModule instance,
            MonitoringRemote data,
            ItemLocal settings,
            ItemRemote keys,
            SessionContract headers,
            AppSettingsLocal client,
            SessionRemoteSource session,
            MessageLocalSource cache,
            NotificationRemoteSource serializer,
            GeoFenceDao dispatcher,
            EventListener scheduler,
            AnalyticsTracker logger) {
        return ProvisionChecks.checkNotNull(instance.provideBatchRepository(data, settings, keys, headers, client, session, cache, serializer, dispatcher, scheduler, logger));
    }

    @Override
    public UnitListUpdater get() {
        return proxyProvideComponent(
                module,
                dataProvider.get(),
                settingsProvider.get(),
                keysProvider.get(),
                headersProvider.get(),
                clientProvider.get(),
                sessionProvider.get(),
                cacheProvider.get(),
                serializerProvider.get(),
                dispatcherProvider.get(),
                schedulerProvider.get(),
                loggerProvider.get());
    }
}
