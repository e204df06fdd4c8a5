/*
 * Builds a UnitListUpdater from eleven dependencies. The factory holds the RepositoryModule and
 * one provider per dependency. get() pulls a value from each provider and hands them, with the
 * module, to the static proxyProvideComponent. That method calls the module's
 * provideBatchRepository and rejects a null result. create only wraps the constructor, so both
 * ways of building the factory behave alike.
 */
package app.di2;

import app.api.AnalyticsTracker;
import app.api.UnitListUpdater;
import app.event.EventListener;
import app.geofence.GeoFenceDao;
import app.item.repository.ItemLocal;
import app.item.repository.ItemRemote;
import app.messages2.UserMessagesLocal;
import app.monitor.MonitoringRemote;
import app.notification2.NotificationRemoteSource;
import app.session2.SessionContract;
import app.session2.SessionRemoteSource;
import app.settings2.AppSettingsLocal;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ComponentFactory implements Factory {

    /**
     * Module instance whose provideBatchRepository builds every result of get().
     */
    private final RepositoryModule module;

    /**
     * Supplies the MonitoringRemote passed first to provideBatchRepository. Each provider field
     * below becomes the argument in the same position, whatever its name says; for example,
     * settingsProvider supplies ItemLocal.
     */
    private final Factory<MonitoringRemote> dataProvider;

    private final Factory<ItemLocal> settingsProvider;

    private final Factory<ItemRemote> keysProvider;

    private final Factory<SessionContract> headersProvider;

    private final Factory<AppSettingsLocal> clientProvider;

    private final Factory<SessionRemoteSource> sessionProvider;

    private final Factory<UserMessagesLocal> cacheProvider;

    private final Factory<NotificationRemoteSource> serializerProvider;

    private final Factory<GeoFenceDao> dispatcherProvider;

    private final Factory<EventListener> schedulerProvider;

    private final Factory<AnalyticsTracker> loggerProvider;

    /**
     * References are stored exactly as given, with no null checks. A null provider only fails
     * later, with a NullPointerException, when get() calls it.
     */
    public ComponentFactory(
            RepositoryModule module,
            Factory<MonitoringRemote> dataProvider,
            Factory<ItemLocal> settingsProvider,
            Factory<ItemRemote> keysProvider,
            Factory<SessionContract> headersProvider,
            Factory<AppSettingsLocal> clientProvider,
            Factory<SessionRemoteSource> sessionProvider,
            Factory<UserMessagesLocal> cacheProvider,
            Factory<NotificationRemoteSource> serializerProvider,
            Factory<GeoFenceDao> dispatcherProvider,
            Factory<EventListener> schedulerProvider,
            Factory<AnalyticsTracker> loggerProvider) {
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

    /**
     * Static counterpart of the constructor. Its parameter order must match the constructor's,
     * since the arguments are passed straight through.
     */
    public static ComponentFactory create(
            RepositoryModule module,
            Factory<MonitoringRemote> dataProvider,
            Factory<ItemLocal> settingsProvider,
            Factory<ItemRemote> keysProvider,
            Factory<SessionContract> headersProvider,
            Factory<AppSettingsLocal> clientProvider,
            Factory<SessionRemoteSource> sessionProvider,
            Factory<UserMessagesLocal> cacheProvider,
            Factory<NotificationRemoteSource> serializerProvider,
            Factory<GeoFenceDao> dispatcherProvider,
            Factory<EventListener> schedulerProvider,
            Factory<AnalyticsTracker> loggerProvider) {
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

    /**
     * Lets callers that already hold resolved values skip the providers. The values are forwarded
     * in the same order to provideBatchRepository. If that method returns null, checkNotNull
     * throws a NullPointerException, so this never returns null.
     */
    public static UnitListUpdater proxyProvideComponent(
            RepositoryModule instance,
            MonitoringRemote data,
            ItemLocal settings,
            ItemRemote keys,
            SessionContract headers,
            AppSettingsLocal client,
            SessionRemoteSource session,
            UserMessagesLocal cache,
            NotificationRemoteSource serializer,
            GeoFenceDao dispatcher,
            EventListener scheduler,
            AnalyticsTracker logger) {
        return Preconditions.checkNotNull(instance.provideBatchRepository(data, settings, keys, headers, client, session, cache, serializer, dispatcher, scheduler, logger));
    }

    @Override
    public UnitListUpdater get() {
        // Java evaluates arguments left to right, so the providers are queried in declaration
        // order, from dataProvider to loggerProvider. If one throws, the later ones are not
        // queried and the module is never called. Every call repeats all eleven lookups and the
        // module call, because no result is kept.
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
