/*
 * Wires the app's remote repositories to one set of network objects. One OkHttpClient, a copy of
 * it with a longer read timeout, and the HttpClient over both are created once per
 * RemoteComponent. Every source it builds shares them, along with the single UrlHelper and batch
 * client. monitoringRemote is built once, together with the component. Each of the functions
 * builds a new repository on every call, but always over those same shared objects.
 */
package app.network

import account.expiration.ExpirationApiImpl
import account.expiration.ExpirationRepository
import app.events.EventsApiImpl
import app.events.EventsRemote
import app.events.EventsRemoteRepository
import app.geofence.GeoFenceApi
import app.geo.address.AddressClient
import app.geo.address.AddressResolver
import app.history.HistoryRemote
import app.history.HistoryRemoteRepository
import app.gis.GapDataSource
import app.item.repository.ItemRemote
import app.monitor.MonitoringRemote
import app.notification.mapper.NotificationRepository
import app.password.UserApiImpl
import app.password.UserRemoteRepository
import app.password.UserRemoteSource
import app.session.AjaxRemoteApi
import app.session.SessionRemoteRepository
import app.remote.RemoteApiImpl
import app.remote.commands.CommandApiImpl
import app.remote.geofence.GeoFenceApiImpl
import app.remote.geofence.GeoFenceRemoteRepository
import app.remote.parse.ItemRemoteRepository
import app.report.ReportRemote
import app.session2.SessionContract
import app.sync.MonitoringSync
import bravaro.api.BravaroApiClient
import command.repo.CommandRemoteRepository
import command.repo.CommandRemoteSource
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import remote.batch.RemoteBatchClient
import remote.client.HttpClient
import reports.ReportRemoteClient
import reports.ReportRemoteRepository
import video.VideoRemoteDataSource
import video.VideoRemoteRepository
import video2.VideoRemoteClient

/**
 * Builds the remote sources over one HTTP client. Each call goes to the server configured in
 * EndpointConfig at the time of the call (through UrlHelper).
 */
class RemoteComponent {

    /**
     * Uses the default OkHttp settings. newBuilder below shares this client's connection pool and
     * dispatcher instead of creating new ones.
     */
    private val client = OkHttpClient()

    /**
     * Only the read timeout differs from client. Connect and write timeouts keep their defaults.
     */
    private val clientWithLongTimeOut = client.newBuilder()
        .readTimeout(LONG_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    private val httpClient = HttpClient(client, clientWithLongTimeOut)

    private val urlHelper = UrlHelper()

    /**
     * This one instance serves monitoring, notifications, commands, geofences, items and history,
     * so their batched requests all go through the same client.
     */
    private val batchClient = RemoteBatchClient(httpClient)

    /**
     * Shared by monitoringRemote, eventsRemote and itemRemote.
     */
    private val itemApi = RemoteApiImpl(httpClient)

    /**
     * Built without the HTTP client, unlike the other APIs here. It is shared by monitoringRemote,
     * eventsRemote's sibling itemRemote, and nothing else.
     */
    private val eventsApi = EventsApiImpl()

    /**
     * Shared by monitoringRemote and geoFenceApi, so both use the same geofence client.
     */
    private val geoFenceClient = GeoFenceApiImpl(httpClient)

    /**
     * Built once, when the component is constructed, so every reader gets the same instance,
     * unlike the functions below.
     */
    val monitoringRemote: MonitoringRemote = MonitoringSync(batchClient, urlHelper, itemApi, eventsApi, geoFenceClient)

    fun sessionRemote() = SessionRemoteRepository(AjaxRemoteApi(httpClient))

    fun expirationRemote() = ExpirationRepository(ExpirationApiImpl(httpClient), urlHelper)

    fun notificationRemote() = NotificationRepository(BravaroApiClient(httpClient), batchClient, urlHelper)

    fun gapDataSource(): GapDataSource = AddressResolver(AddressClient(httpClient), urlHelper)

    fun reportRemote(): ReportRemote = ReportRemoteRepository(ReportRemoteClient(httpClient), urlHelper)

    fun userRemote(): UserRemoteSource = UserRemoteRepository(UserApiImpl(httpClient), urlHelper)

    // Commands are sent in the session of the session source
    fun commandRemoteSource(sessionLocal: SessionContract): CommandRemoteSource =
        CommandRemoteRepository(CommandApiImpl(httpClient), batchClient, sessionLocal, urlHelper)

    fun geoFenceApi(): GeoFenceApi = GeoFenceRemoteRepository(geoFenceClient, batchClient, urlHelper)

    fun videoRemote(): VideoRemoteDataSource = VideoRemoteRepository(VideoRemoteClient(httpClient), urlHelper)

    fun eventsRemote(): EventsRemote = EventsRemoteRepository(itemApi, urlHelper)

    fun itemRemote(): ItemRemote = ItemRemoteRepository(itemApi, eventsApi, batchClient, urlHelper)

    fun historyRemote(): HistoryRemote = HistoryRemoteRepository(batchClient, urlHelper)

    /**
     * Used only for the read timeout of clientWithLongTimeOut. A larger value lets slower
     * responses arrive before OkHttp fails the call with a timeout.
     */
    private companion object {
        // Reports and other long server jobs
        const val LONG_TIMEOUT_SECONDS = 120L
    }
}
