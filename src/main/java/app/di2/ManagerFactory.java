package app.di2;

import android.content.Context;
import app.api.SessionStore;
import app.event.EventListener;
import app.geofence.GeoFenceApi;
import app.geofence.GeoFenceDao;
import app.item.repository.ItemLocal;
import app.item.repository.ItemRemote;
import app.report.ReportStorage;
import app.session2.SessionContract;
import app.session2.SessionRemoteSource;
import app.settings2.AppSettingsLocal;
import gis.GisLocalSource;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies SessionStore from RepositoryModule. It depends on eleven other bindings, all resolved
 * on each get().
 */
public final class ManagerFactory implements Provider<SessionStore> {
    private final RepositoryModule module;

    private final Provider<SessionContract> sessionContractProvider;

    private final Provider<SessionRemoteSource> sessionRemoteSourceProvider;

    private final Provider<ItemRemote> itemRemoteProvider;

    private final Provider<ItemLocal> itemLocalProvider;

    private final Provider<AppSettingsLocal> appSettingsLocalProvider;

    private final Provider<GisLocalSource> gisLocalSourceProvider;

    private final Provider<GeoFenceDao> geoFenceDaoProvider;

    private final Provider<ReportStorage> reportStorageProvider;

    private final Provider<EventListener> eventListenerProvider;

    private final Provider<GeoFenceApi> geoFenceApiProvider;

    private final Provider<Context> contextProvider;

    /**
     * Parameter order must stay in step with create() and get(). Several share no type, but any
     * reorder of same-typed ones would compile silently.
     */
    public ManagerFactory(RepositoryModule module,
            Provider<SessionContract> sessionContractProvider,
            Provider<SessionRemoteSource> sessionRemoteSourceProvider,
            Provider<ItemRemote> itemRemoteProvider, Provider<ItemLocal> itemLocalProvider,
            Provider<AppSettingsLocal> appSettingsLocalProvider,
            Provider<GisLocalSource> gisLocalSourceProvider,
            Provider<GeoFenceDao> geoFenceDaoProvider,
            Provider<ReportStorage> reportStorageProvider,
            Provider<EventListener> eventListenerProvider,
            Provider<GeoFenceApi> geoFenceApiProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.sessionContractProvider = sessionContractProvider;
        this.sessionRemoteSourceProvider = sessionRemoteSourceProvider;
        this.itemRemoteProvider = itemRemoteProvider;
        this.itemLocalProvider = itemLocalProvider;
        this.appSettingsLocalProvider = appSettingsLocalProvider;
        this.gisLocalSourceProvider = gisLocalSourceProvider;
        this.geoFenceDaoProvider = geoFenceDaoProvider;
        this.reportStorageProvider = reportStorageProvider;
        this.eventListenerProvider = eventListenerProvider;
        this.geoFenceApiProvider = geoFenceApiProvider;
        this.contextProvider = contextProvider;
    }

    public static ManagerFactory create(RepositoryModule module,
            Provider<SessionContract> sessionContractProvider,
            Provider<SessionRemoteSource> sessionRemoteSourceProvider,
            Provider<ItemRemote> itemRemoteProvider, Provider<ItemLocal> itemLocalProvider,
            Provider<AppSettingsLocal> appSettingsLocalProvider,
            Provider<GisLocalSource> gisLocalSourceProvider,
            Provider<GeoFenceDao> geoFenceDaoProvider,
            Provider<ReportStorage> reportStorageProvider,
            Provider<EventListener> eventListenerProvider,
            Provider<GeoFenceApi> geoFenceApiProvider, Provider<Context> contextProvider) {
        return new ManagerFactory(module, sessionContractProvider, sessionRemoteSourceProvider,
                itemRemoteProvider, itemLocalProvider, appSettingsLocalProvider,
                gisLocalSourceProvider, geoFenceDaoProvider, reportStorageProvider,
                eventListenerProvider, geoFenceApiProvider, contextProvider);
    }

    /**
     * Arguments are matched by position, not by name. The order here must equal
     * provideSessionRepository's parameter order.
     */
    public static SessionStore provideManager(RepositoryModule instance,
            SessionContract session, SessionRemoteSource auth, ItemRemote trackers,
            ItemLocal item, AppSettingsLocal db, GisLocalSource cache, GeoFenceDao preferences,
            ReportStorage storage, EventListener observer, GeoFenceApi client, Context context) {
        // A null result raises NullPointerException, so the session store handed out is never
        // null.
        return Preconditions.checkNotNull(instance.provideSessionRepository(session, auth, trackers, item, db, cache, preferences, storage, observer, client, context));
    }

    @Override
    public SessionStore get() {
        // Providers are asked left to right in argument order. An exception from one stops every
        // later provider from being called, and the module is never reached.
        return provideManager(module, sessionContractProvider.get(),
                sessionRemoteSourceProvider.get(), itemRemoteProvider.get(), itemLocalProvider.get(),
                appSettingsLocalProvider.get(), gisLocalSourceProvider.get(),
                geoFenceDaoProvider.get(), reportStorageProvider.get(), eventListenerProvider.get(),
                geoFenceApiProvider.get(), contextProvider.get());
    }
}
