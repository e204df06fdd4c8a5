/*
 * Supplies data sources from two factories: local stores come from an AppServiceModule and remote
 * ones from a RemoteComponent, both built by this module's own providers. Every other provider
 * takes one of those factories as a parameter and forwards to it, so the sources a caller gets
 * depend on which factory instance it passes. Apart from the two factory builders, only
 * provideEventsRemote declares its return type; the rest take the type of the forwarded call.
 */
package app.di2

import android.content.Context
import app.core2.AppServiceModule
import app.events.EventsRemote
import app.network.RemoteComponent
import app.session2.SessionContract

class DataSourceModule {

    fun provideWhatsNewLocal(local: AppServiceModule) = local.provideBillingService()

    fun provideAppSettingsLocal(local: AppServiceModule) = local.provideSettingsStore()

    fun provideGisLocal(local: AppServiceModule) = local.provideTimeSource()

    /**
     * Reads a property of the component instead of calling a method, unlike every other remote
     * provider here.
     */
    fun provideBatchRemote(remote: RemoteComponent) = remote.monitoringRemote

    fun provideEventsLocal(local: AppServiceModule) = local.provideReportSource()

    /**
     * The only provider here that needs a session source; it hands it to commandRemoteSource along
     * with the call.
     */
    fun provideEventsGateway(remote: RemoteComponent, sessionLocal: SessionContract) = remote.commandRemoteSource(sessionLocal)

    fun provideEventsRemote(remote: RemoteComponent): EventsRemote = remote.eventsRemote()

    fun provideExpirationLocal(local: AppServiceModule) = local.provideLocationSource()

    fun provideExpirationRemote(remote: RemoteComponent) = remote.expirationRemote()

    fun provideGeoFenceRemote(remote: RemoteComponent) = remote.geoFenceApi()

    fun provideGeoFenceLocal(local: AppServiceModule) = local.provideDriverSource()

    fun provideGap(remote: RemoteComponent) = remote.gapDataSource()

    fun provideHistoryRemote(remote: RemoteComponent) = remote.historyRemote()

    fun provideItemLocal(local: AppServiceModule) = local.provideUnitSource()

    fun provideItemRemote(remote: RemoteComponent) = remote.itemRemote()

    /**
     * Each call creates a new AppServiceModule from the context, so locals obtained through
     * different calls do not share a factory.
     */
    fun provideLocalComponent(context: Context): AppServiceModule = AppServiceModule(context)

    fun provideLocationProvider(local: AppServiceModule) = local.provideNotificationService()

    fun provideMigrationLocal(local: AppServiceModule) = local.provideMapService()

    fun provideNotificationLocal(local: AppServiceModule) = local.provideTrackerSource()

    fun provideNotificationRemote(remote: RemoteComponent) = remote.notificationRemote()

    /**
     * Takes no input; each call returns a fresh RemoteComponent.
     */
    fun createRemoteComponent(): RemoteComponent = RemoteComponent()

    fun provideReportsLocal(local: AppServiceModule) = local.provideAlertSource()

    fun provideReportsRemote(remote: RemoteComponent) = remote.reportRemote()

    fun provideSessionLocal(local: AppServiceModule) = local.provideSyncService()

    fun provideSessionRemote(remote: RemoteComponent) = remote.sessionRemote()

    fun provideUserMessagesLocal(local: AppServiceModule) = local.provideRouteSource()

    fun provideUserRemote(remote: RemoteComponent) = remote.userRemote()

    fun provideVideoRemote(remote: RemoteComponent) = remote.videoRemote()
}
