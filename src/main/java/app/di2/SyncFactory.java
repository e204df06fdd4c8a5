package app.di2;

import app.api.ReportRepository;
import app.event.EventListener;
import app.geofence.GeoFenceApi;
import app.item.repository.ItemRemote;
import app.monitor.MonitoringRemote;
import app.report.ReportRemote;
import app.report.ReportStorage;
import app.session2.SessionContract;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies ReportRepository from RepositoryModule. It takes seven dependencies, all resolved on
 * every get().
 */
public final class SyncFactory implements Provider<ReportRepository> {
    private final RepositoryModule module;

    private final Provider<ReportRemote> reportRemoteProvider;

    private final Provider<ReportStorage> reportStorageProvider;

    private final Provider<SessionContract> sessionContractProvider;

    private final Provider<GeoFenceApi> geoFenceApiProvider;

    private final Provider<MonitoringRemote> monitoringRemoteProvider;

    private final Provider<ItemRemote> itemRemoteProvider;

    private final Provider<EventListener> eventListenerProvider;

    /**
     * Parameter order must match create(), get() and provideReportsRepository. Each type appears
     * once, so a misordered edit fails to compile rather than miswiring.
     */
    public SyncFactory(RepositoryModule module, Provider<ReportRemote> reportRemoteProvider,
            Provider<ReportStorage> reportStorageProvider,
            Provider<SessionContract> sessionContractProvider,
            Provider<GeoFenceApi> geoFenceApiProvider,
            Provider<MonitoringRemote> monitoringRemoteProvider,
            Provider<ItemRemote> itemRemoteProvider, Provider<EventListener> eventListenerProvider) {
        this.module = module;
        this.reportRemoteProvider = reportRemoteProvider;
        this.reportStorageProvider = reportStorageProvider;
        this.sessionContractProvider = sessionContractProvider;
        this.geoFenceApiProvider = geoFenceApiProvider;
        this.monitoringRemoteProvider = monitoringRemoteProvider;
        this.itemRemoteProvider = itemRemoteProvider;
        this.eventListenerProvider = eventListenerProvider;
    }

    public static SyncFactory create(RepositoryModule module,
            Provider<ReportRemote> reportRemoteProvider,
            Provider<ReportStorage> reportStorageProvider,
            Provider<SessionContract> sessionContractProvider,
            Provider<GeoFenceApi> geoFenceApiProvider,
            Provider<MonitoringRemote> monitoringRemoteProvider,
            Provider<ItemRemote> itemRemoteProvider, Provider<EventListener> eventListenerProvider) {
        return new SyncFactory(module, reportRemoteProvider, reportStorageProvider,
                sessionContractProvider, geoFenceApiProvider, monitoringRemoteProvider,
                itemRemoteProvider, eventListenerProvider);
    }

    /**
     * Arguments are forwarded by position. The parameter names do not affect the call, only the
     * order does.
     */
    public static ReportRepository provideSync(RepositoryModule instance, ReportRemote reports,
            ReportStorage store, SessionContract preferences, GeoFenceApi remote,
            MonitoringRemote sender, ItemRemote remote2, EventListener observer) {
        // A null repository raises NullPointerException, so callers never receive null.
        return Preconditions.checkNotNull(instance.provideReportsRepository(reports, store, preferences,
                remote, sender, remote2, observer));
    }

    @Override
    public ReportRepository get() {
        // Providers are asked left to right, starting with ReportRemote. The first one that throws
        // aborts the call, leaving later providers unasked and the module uncalled.
        return provideSync(module, reportRemoteProvider.get(), reportStorageProvider.get(),
                sessionContractProvider.get(), geoFenceApiProvider.get(),
                monitoringRemoteProvider.get(), itemRemoteProvider.get(),
                eventListenerProvider.get());
    }
}
