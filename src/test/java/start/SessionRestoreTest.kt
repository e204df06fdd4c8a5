package start

import app.bindings.ReportFragment
import fleetserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A session restored at the start holds what a login loads after it (StartupViewModel runs the post-login load):
 * the reports tab offers a report template of the user's resource (the seed's "Trips" and "Group summary").
 */
@RunWith(RobolectricTestRunner::class)
class SessionRestoreTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun theRestoredSessionHasTheServersReportTemplates() {
        val screen = SavedAccount.restored(stub)
        // The tab is reached by its label.
        screen.tap("Reports")
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is ReportFragment })
        // Either template of the seed is enough to show that the post-login load ran.
        assertTrue(screen.texts().toString(), screen.texts().any { it == "Trips" || it == "Group summary" })
    }
}
