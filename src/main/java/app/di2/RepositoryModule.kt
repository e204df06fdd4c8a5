/*
 * Constructs each repository from the data sources it needs and returns it typed as an app.api
 * interface, so callers see only the interface. Several imports alias the same type twice, for
 * example AppSettingsLocal and AppSettingsLocalImpl or SessionContract and SessionContractImpl, so
 * parameters declared with either name accept the same objects. Three providers build their own
 * network API through ApiClient with identical flags, and many take the EventListener type that
 * EventModule exposes. Constructor arguments are mostly positional, so their order must follow
 * each concrete class's constructor rather than the order of the provider's parameters.
 */
package app.di2

import android.content.Context
import app.analytics.AnalyticsTrackerImpl
import app.api.AnalyticsTracker
import command.repo.CommandDataSource
import command.repo.CommandRemoteSource
import command.repo.UnitCommandRepository
import app.event.EventListener
import app.events.EventsRemote
import app.events.EventsRepository
import app.expiration.ExpirationLocalSource
import app.expiration.ExpirationRemoteSource
import app.expiration.ExpirationRepositoryImpl
import app.gis.GapDataSource
import app.gis.GisRepository
import app.geofence.GeoFenceApi
import app.geofence.GeoFenceDao
import geofence.GeoFenceDataRepository as GeoFenceRepositoryImpl
import app.history.HistoryRemote
import app.history.HistoryRepository
import app.item.repository.DataSyncManager
import app.item.repository.ItemDataRepository
import app.item.repository.ItemLocal
import app.item.repository.ItemRemote
import app.location.LocationRepository
import app.datasource.LocationDataSource as LocationSource
import app.messages2.UserMessagesLocal
import app.messages2.UserMessagesRepository
import app.monitor.MonitoringRemote
import app.monitor.UnitMonitorRepository
import app.network.ApiClient
import app.notification.migration.NotificationMigrationLocalSource
import app.notification.migration.NotificationMigrationRepository
import app.notification2.NotificationLocalSource
import app.notification2.NotificationRemoteSource
import app.notification2.NotificationRepository as NotificationRepositoryImpl
import app.password.ChangePasswordUseCase
import app.repository.FaqRepository
import app.repository.VideoSettingsRepository
import app.report.ReportGenerator
import app.report.ReportRemote
import app.session2.SessionContract
import app.session2.SessionFacade
import app.session2.SessionRemoteSource
import app.settings2.AppSettingsDelegate
import app.settings2.AppSettingsLocal
import app.settings2.AppSettingsLocal as AppSettingsLocalImpl
import app.updater.PeriodicWorker
import app.whatsnew.model.WhatsNewProvider
import gis.GisLocalSource as GisLocalSourceImpl
import video.VideoFilesRepository
import video.VideoRemoteDataSource
import app.item.repository.ItemLocal as ItemLocalImpl
import app.geofence.GeoFenceDao as GeoFenceDaoImpl
import app.report.ReportStorage as ReportStorageImpl
import app.session2.SessionContract as SessionContractImpl
import app.password.UserRemoteSource as UserRemoteSourceImpl
import app.whatsnew.model.WhatsNewLocal as WhatsNewLocalImpl
import app.api.NotificationRepository as NotificationRepositoryApi
import app.api.GeoFenceRepository as GeoFenceRepositoryApi
import app.api.AnalyticsTracker as AnalyticsTrackerApi
import app.api.ExpirationRepository as ExpirationRepositoryApi
import app.api.LocalStorageRepository as LocalStorageRepositoryApi
import app.api.ReportRepository as ReportRepositoryApi
import app.api.VideoRepository as VideoRepositoryApi
import app.api.SyncState as SyncStateApi
import app.api.UnitRepository as UnitRepositoryApi
import app.api.UnitListUpdater as UnitListUpdaterApi
import app.api.UnitEventRepository as UnitEventRepositoryApi
import app.api.GroupRepository as GroupRepositoryApi
import app.api.PositionRepository as PositionRepositoryApi
import app.api.StringArrayProvider as StringArrayProviderApi
import app.api.StreamSettingsRepository as StreamSettingsRepositoryApi
import app.api.UserMessageRepository as UserMessageRepositoryApi
import app.api.CommandSender as CommandSenderApi
import app.api.UnitDataSource as UnitDataSourceApi
import app.api.GeocodingService as GeocodingServiceApi
import app.api.LocationProvider as LocationProviderApi
import app.api.SettingsStore as SettingsStoreApi
import app.api.SessionStore as SessionStoreApi

/**
 * Holds no state; the providers keep nothing between calls, so whether an instance is shared is up
 * to whoever invokes them.
 */
class RepositoryModule {

    /**
     * Named arguments make this call independent of AnalyticsTrackerImpl's parameter order; the
     * context is used twice, once to build a fresh ApiClient API and once passed to the tracker
     * itself.
     */
    fun provideAnalyticsRepository(
        context: Context,
        sessionLocal: SessionContract,
        appSettingsLocal: AppSettingsLocal
    ): AnalyticsTrackerApi = AnalyticsTrackerImpl(
        analyticsApi = ApiClient(
            context,
            true,
            false,
            true
        ).createApi(),
        sessionLocal = sessionLocal,
        appSettingsLocal = appSettingsLocal,
        context = context
    )

    /**
     * Wraps the local settings store in AppSettingsDelegate, which callers then see only as
     * SettingsStore.
     */
    fun provideAppSettingsRepository(appSettingsLocal: AppSettingsLocalImpl): SettingsStoreApi =
        AppSettingsDelegate(appSettingsLocal)

    /**
     * Passes its first ten parameters in declared order and appends a freshly built ApiClient API;
     * context serves only to build that API.
     */
    fun provideSessionRepository(
        sessionLocal: SessionContractImpl,
        sessionRemote: SessionRemoteSource,
        itemRemote: ItemRemote,
        itemLocal: ItemLocalImpl,
        appSettingsLocal: AppSettingsLocalImpl,
        gisLocal: GisLocalSourceImpl,
        geoFenceLocal: GeoFenceDaoImpl,
        reportsLocal: ReportStorageImpl,
        eventObservable: EventListener,
        geoFenceRemote: GeoFenceApi,
        context: Context
    ): SessionStoreApi = SessionFacade(
        sessionLocal,
        sessionRemote,
        itemRemote,
        itemLocal,
        appSettingsLocal,
        gisLocal,
        geoFenceLocal,
        reportsLocal,
        eventObservable,
        geoFenceRemote,
        ApiClient(context, true, false, true).createApi()
    )

    /**
     * Arguments reach UnitMonitorRepository in a different order from the parameters
     * (appSettingsLocal before itemRemote, userMessagesLocal before sessionRemote, geoFenceLocal
     * before notificationRemote), so an edit must follow the constructor's order, not this list.
     * analyticsRepository has the same app.api.AnalyticsTracker type that
     * provideAnalyticsRepository returns.
     */
    fun provideBatchRepository(
        batchRemote: MonitoringRemote,
        itemLocal: ItemLocal,
        itemRemote: ItemRemote,
        sessionLocal: SessionContract,
        appSettingsLocal: AppSettingsLocal,
        sessionRemote: SessionRemoteSource,
        userMessagesLocal: UserMessagesLocal,
        notificationRemote: NotificationRemoteSource,
        geoFenceLocal: GeoFenceDao,
        eventObservable: EventListener,
        analyticsRepository: AnalyticsTracker
    ): UnitListUpdaterApi = UnitMonitorRepository(
            batchRemote,
            itemLocal,
            appSettingsLocal,
            itemRemote,
            sessionLocal,
            userMessagesLocal,
            sessionRemote,
            geoFenceLocal,
            notificationRemote,
            eventObservable,
            analyticsRepository
        )

    /**
     * Passes remote, local and session positionally in declared order; the result is exposed only
     * as UnitDataSource.
     */
    fun provideGatewayRepository(
        remote: CommandRemoteSource,
        local: CommandDataSource,
        session: SessionContract
    ): UnitDataSourceApi = UnitCommandRepository(remote, local, session)

    /**
     * Needs both the events and monitoring remotes alongside the item sources and session;
     * positional order matches the parameters.
     */
    fun provideEventsRepository(
        eventsRemote: EventsRemote,
        batchRemote: MonitoringRemote,
        itemRemote: ItemRemote,
        itemLocal: ItemLocal,
        session: SessionContract
    ): PositionRepositoryApi = EventsRepository(eventsRemote, batchRemote, itemRemote, itemLocal, session)

    /**
     * Besides session and settings, gives the repository its own local and remote expiration
     * sources and the event listener, in declared order.
     */
    fun provideExpirationRepository(
        sessionLocal: SessionContract,
        appSettingsLocal: AppSettingsLocal,
        expirationLocal: ExpirationLocalSource,
        expirationRemote: ExpirationRemoteSource,
        eventObservable: EventListener
    ): ExpirationRepositoryApi = ExpirationRepositoryImpl(
        sessionLocal,
        appSettingsLocal,
        expirationLocal,
        expirationRemote,
        eventObservable
    )

    /**
     * Only context is needed; FaqRepository is returned as the LocalStorageRepository interface.
     */
    fun provideLocalStorageRepository(context: Context): LocalStorageRepositoryApi = FaqRepository(context)

    /**
     * geoFenceLocal is declared with the GeoFenceDaoImpl alias, which names the same GeoFenceDao
     * type used elsewhere; the implementation built is geofence.GeoFenceDataRepository under an
     * alias.
     */
    fun provideGeoFenceRepository(
        session: SessionContract,
        eventObservable: EventListener,
        geoFenceRemote: GeoFenceApi,
        geoFenceLocal: GeoFenceDaoImpl
    ): GeoFenceRepositoryApi = GeoFenceRepositoryImpl(
        session,
        eventObservable,
        geoFenceRemote,
        geoFenceLocal
    )

    /**
     * GisLocalSourceImpl aliases gis.GisLocalSource; together with the gap source, session and
     * listener it yields the GeocodingService.
     */
    fun provideGisRepository(
        gisLocal: GisLocalSourceImpl,
        gap: GapDataSource,
        session: SessionContract,
        eventObservable: EventListener
    ): GeocodingServiceApi = GisRepository(gisLocal, gap, session, eventObservable)

    /**
     * Reuses EventsRemote alongside HistoryRemote and also takes a settings source, unlike
     * provideEventsRepository, which takes none.
     */
    fun provideHistoryRepository(
        eventsRemote: EventsRemote,
        historyRemote: HistoryRemote,
        itemLocal: ItemLocal,
        session: SessionContract,
        appSettingsLocal: AppSettingsLocal
    ): UnitEventRepositoryApi = HistoryRepository(eventsRemote, historyRemote, itemLocal, session,  appSettingsLocal)

    /**
     * The constructor receives itemRemote first and itemLocalRepo second, the reverse of the
     * parameter list; keep that order when editing.
     */
    fun provideItemRepository(
        itemLocalRepo: ItemLocal,
        itemRemote: ItemRemote,
        sessionLocal: SessionContract,
        eventObservable: EventListener
    ): UnitRepositoryApi = ItemDataRepository(itemRemote, itemLocalRepo, sessionLocal, eventObservable)

    /**
     * Takes a PeriodicWorker, which createWorker in this module can build, and an analytics
     * tracker of the type provideAnalyticsRepository returns; all thirteen parameters pass through
     * in declared order.
     */
    fun provideSyncRepository(
        worker: PeriodicWorker,
        sessionLocal: SessionContract,
        userMessagesLocal: UserMessagesLocal,
        sessionRemote: SessionRemoteSource,
        appSettingsLocal: AppSettingsLocal,
        itemLocal: ItemLocal,
        itemRemote: ItemRemote,
        batchRemote: MonitoringRemote,
        eventObservable: EventListener,
        geoFenceLocal: GeoFenceDaoImpl,
        geoFenceRemote: GeoFenceApi,
        notificationLocal: NotificationLocalSource,
        analyticsRepository: AnalyticsTrackerApi
    ): GroupRepositoryApi = DataSyncManager(
            worker,
            sessionLocal,
            userMessagesLocal,
            sessionRemote,
            appSettingsLocal,
            itemLocal,
            itemRemote,
            batchRemote,
            eventObservable,
            geoFenceLocal,
            geoFenceRemote,
            notificationLocal,
            analyticsRepository
        )

    /**
     * LocationSource aliases app.datasource.LocationDataSource; the repository pairs it with the
     * event listener.
     */
    fun provideLocationRepository(
        locationProvider: LocationSource,
        eventObservable: EventListener
    ): LocationProviderApi = LocationRepository(locationProvider, eventObservable)

    /**
     * Uses no remote source: it combines the migration store with the notification local source.
     */
    fun provideMigrationRepository(
        migrationLocal: NotificationMigrationLocalSource,
        notificationLocal: NotificationLocalSource
    ): SyncStateApi = NotificationMigrationRepository(migrationLocal, notificationLocal)

    /**
     * All six parameters go through in declared order; the same NotificationLocalSource type also
     * feeds the migration and sync repositories.
     */
    fun provideNotificationRepository(
        remote: NotificationRemoteSource,
        itemRemote: ItemRemote,
        session: SessionContract,
        appSettingsLocal: AppSettingsLocal,
        notificationLocal: NotificationLocalSource,
        eventObservable: EventListener
    ): NotificationRepositoryApi = NotificationRepositoryImpl(
            remote,
            itemRemote,
            session,
            appSettingsLocal,
            notificationLocal,
            eventObservable
        )

    /**
     * Each call returns a new PeriodicWorker; this is the one provider not typed as an app.api
     * interface.
     */
    fun createWorker(): PeriodicWorker = PeriodicWorker()

    /**
     * ReportGenerator receives local before remote, the reverse of the parameter list, followed by
     * the other inputs in declared order.
     */
    fun provideReportsRepository(
        remote: ReportRemote,
        local: ReportStorageImpl,
        session: SessionContract,
        geoFenceRemote: GeoFenceApi,
        batchRemote: MonitoringRemote,
        itemRemote: ItemRemote,
        observable: EventListener
    ): ReportRepositoryApi = ReportGenerator(local, remote, session, geoFenceRemote, batchRemote, itemRemote, observable)

    /**
     * batchRemote is passed before observable, reversing their parameter order, and a new
     * ApiClient API built from the same context is appended last.
     */
    fun provideUploadRepository(
        context: Context,
        sessionLocal: SessionContract,
        appSettingsLocal: AppSettingsLocal,
        observable: EventListener,
        batchRemote: MonitoringRemote
    ): StreamSettingsRepositoryApi = VideoSettingsRepository(
        context,
        sessionLocal,
        appSettingsLocal,
        batchRemote,
        observable,
        ApiClient(context, true, false, true).createApi()
    )

    /**
     * Pairs the local user messages store with the event listener; no remote source is involved.
     */
    fun provideUserMessagesRepository(
        userMessagesLocal: UserMessagesLocal,
        eventObservable: EventListener
    ): UserMessageRepositoryApi = UserMessagesRepository(userMessagesLocal, eventObservable)

    /**
     * Builds ChangePasswordUseCase from the session and UserRemoteSourceImpl, an alias of
     * app.password.UserRemoteSource, and exposes it as CommandSender.
     */
    fun provideUserRepository(
        sessionLocal: SessionContract,
        userRemote: UserRemoteSourceImpl
    ): CommandSenderApi = ChangePasswordUseCase(sessionLocal, userRemote)

    /**
     * Only a remote source is needed; VideoFilesRepository is exposed as VideoRepository.
     */
    fun provideVideoRepository(videoRemote: VideoRemoteDataSource): VideoRepositoryApi = VideoFilesRepository(videoRemote)

    /**
     * WhatsNewLocalImpl aliases app.whatsnew.model.WhatsNewLocal; WhatsNewProvider wraps it and is
     * exposed as StringArrayProvider.
     */
    fun provideWhatsNewRepository(whatsNewLocal: WhatsNewLocalImpl): StringArrayProviderApi =
        WhatsNewProvider(whatsNewLocal)
}
