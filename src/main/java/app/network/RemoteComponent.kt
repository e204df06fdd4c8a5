package app.network

import account.expiration.ExpirationApiImpl
import account.expiration.ExpirationRepository
import app.geo.address.AddressClient
import app.geo.address.AddressResolver
import app.gis.GapDataSource
import app.notification.mapper.NotificationRepository
import app.password.UserApiImpl
import app.password.UserRemoteRepository
import app.password.UserRemoteSource
import app.session.AjaxRemoteApi
import app.report.ReportRemote
import bravaro.api.BravaroApiClient
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import remote.batch.RemoteBatchClient
import remote.client.HttpClient
import reports.ReportRemoteClient
import reports.ReportRemoteRepository

/**
 * Builds the remote sources over one HTTP client. Each call goes to the server configured in
 * EndpointConfig at the time of the call (through UrlHelper).
 */
class RemoteComponent {

    private val client = OkHttpClient()

    private val clientWithLongTimeOut = client.newBuilder()
        .readTimeout(LONG_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    private val httpClient = HttpClient(client, clientWithLongTimeOut)

    private val urlHelper = UrlHelper()

    private val batchClient = RemoteBatchClient(httpClient)

    fun sessionRemote() = AjaxRemoteApi(httpClient)

    fun expirationRemote() = ExpirationRepository(ExpirationApiImpl(httpClient), urlHelper)

    fun notificationRemote() = NotificationRepository(BravaroApiClient(httpClient), batchClient, urlHelper)

    fun gapDataSource(): GapDataSource = AddressResolver(AddressClient(httpClient), urlHelper)

    fun reportRemote(): ReportRemote = ReportRemoteRepository(ReportRemoteClient(httpClient), urlHelper)

    fun userRemote(): UserRemoteSource = UserRemoteRepository(UserApiImpl(httpClient), urlHelper)

    private companion object {
        // Reports and other long server jobs
        const val LONG_TIMEOUT_SECONDS = 120L
    }
}
