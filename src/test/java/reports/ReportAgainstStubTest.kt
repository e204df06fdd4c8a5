package reports

import app.event.EventListener
import app.event.EventType
import app.item.repository.ItemRemote
import app.monitor.MonitoringRemote
import app.network.UrlHelper
import app.remote.geofence.GeoFenceApiImpl
import app.remote.geofence.GeoFenceRemoteRepository
import app.report.ReportGenerator
import app.report2.ReportFileStorage
import app.session2.SessionContract
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.reports.Bindings
import com.jalberix.bravaro.domain.entities.reports.ItemType
import com.jalberix.bravaro.domain.entities.reports.Template
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import remote.batch.RemoteBatchClient
import java.io.File
import java.util.SimpleTimeZone
import fleetserver.StubServer
import fleetserver.StubServer.Companion.answering
import org.junit.Rule

/**
 * Runs the seed's "Trips" template on Truck 1 through ReportGenerator (report/cleanup_result, report/exec_report,
 * report/export_result, then the zones layer again) and reads the saved PDF.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReportAgainstStubTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun executeReportForUnitAndSavePdf() {
        val client = stub.client
        // A real session on the stub; every report call carries its id.
        val sid = stub.login()

        // Only what ReportGenerator.executeReport reads from the session
        val session = answering(SessionContract::class.java) { name ->
            when (name) {
                "getSid" -> sid
                "getServerTime" -> ServerTime(System.currentTimeMillis() / 1000, SimpleTimeZone(0, ""))
                "getLocale" -> "en"
                "getUserId" -> 1L
                "getGeoFenceGroup" -> hashMapOf(2L to listOf(1L, 2L))
                "getGeoFenceSettings" -> 0
                else -> throw UnsupportedOperationException(name)
            }
        }
        // Whatever ReportGenerator notifies is collected; the test expects exactly one
        // REPORT_READY.
        val events = mutableListOf<EventType>()
        // The monitoring and item remotes throw on any call, so a report run that touched them
        // would fail.
        val reports = ReportGenerator(
            ReportFileStorage(RuntimeEnvironment.getApplication()),
            ReportRemoteRepository(ReportRemoteClient(client), UrlHelper()),
            session,
            GeoFenceRemoteRepository(GeoFenceApiImpl(client), RemoteBatchClient(client), UrlHelper()),
            answering(MonitoringRemote::class.java) { throw UnsupportedOperationException(it) },
            answering(ItemRemote::class.java) { throw UnsupportedOperationException(it) },
            object : EventListener {
                override fun notify(event: EventType) { events.add(event) }
            }
        )
        val trips = Template(1, ItemType.UNITS, "Trips", 2, Bindings(listOf(10L, 11L), null, null, null, null))

        // The interval runs from 0, the epoch, up to now, which is why the file name's date starts
        // at 01.01.1970.
        val result = reports.executeReport(10, -1, "Truck 1", trips, 0, System.currentTimeMillis(), "portrait")

        // ISO-8859-1 maps every byte to one char, so the binary PDF reads without decoding errors
        // and its text markers can be searched.
        val pdf = File(result.file).readText(Charsets.ISO_8859_1)
        assertTrue(File(result.file).name.startsWith("Truck 1_Trips_01.01.1970-"))
        assertTrue(pdf.startsWith("%PDF"))
        assertTrue(pdf.contains("(Report: Trips)") && pdf.contains("(Object: Truck 1)"))
        // The generator keeps the last result, which must be the file just saved.
        assertEquals(result.file, reports.getReportResult().file)
        assertEquals(listOf(EventType.REPORT_READY), events)
        assertTrue(reports.isReportReady())
    }

}
