package start

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.bindings.PdfViewerFragment
import app.bindings.TemplatesFragment
import com.github.barteksc.pdfviewer.PDFView
import com.gpstrackingstore.trackhawkgps.R
import fleetserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.TimeZone

/**
 * The reports tab (J25) after the saved session is restored, for a user at UTC+1: the pickers list the server's
 * templates and the template's objects; the report of the picked ones is made for the interval the tab shows, in the
 * user's time zone and language (the stub refuses an offset past 18 h and a lang that is not a language code),
 * exported, shown in the PDF viewer and shared through the file provider. The page orientation is picked by its label and words.
 */
@RunWith(RobolectricTestRunner::class)
class ReportTest {

    @get:Rule
    val stub = StubServer()

    /**
     * The default zone is JVM-wide; it is kept here and restored after each test so that UTC+1
     * doesn't leak into later tests.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() {
        TimeZone.setDefault(zone)
    }

    @Test
    fun aPickedTemplateAndObjectMakeAPdfThatIsShownAndShared() {
        // An offset of 3600 s, so the user's midnight differs from UTC midnight.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"))
        val screen = SavedAccount.restored(stub)
        val activity = screen.activity
        screen.tapTab(2)

        screen.tapView(activity.findViewById(R.id.reportTemplates))
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Trips", "Group summary")))
        screen.tap("Trips")
        screen.settle()
        screen.tapView(activity.findViewById(R.id.objects))
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Truck 1", "Van 2")))
        screen.tap("Van 2")
        screen.settle()

        // the page orientation: landscape until another is picked in its dialog
        assertTrue(screen.texts().toString(), ("Orientation" to "landscape") in screen.texts().zipWithNext())
        screen.tap("Orientation")
        // windowed(5) finds the dialog's texts in this exact order.
        assertTrue(screen.texts().toString(), listOf("Orientation", "Landscape", "Portrait", "Cancel", "OK") in screen.texts().windowed(5))
        screen.tap("Portrait").tap("OK")
        assertTrue(screen.texts().toString(), ("Orientation" to "portrait") in screen.texts().zipWithNext())

        // The start date as the tab shows it (day, month, year); in the PDF it appears in ISO
        // form.
        val from = LocalDate.parse(activity.findViewById<TextView>(R.id.fromDateTextView).text, DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        screen.tapView(activity.findViewById(R.id.executeButton))
        assertTrue(screen.controllers().last() is PdfViewerFragment)
        val file = activity.findViewById<PDFView>(R.id.pdfView).file
        // ISO-8859-1 maps each byte to one char, so the binary parts of the PDF can't break the
        // search; PDF literal strings sit in parentheses.
        val pdf = file.readText(Charsets.ISO_8859_1)
        assertTrue(pdf, pdf.contains("(Report: Trips)") && pdf.contains("(Object: Van 2)"))
        // the interval starts at the user's midnight: the server read the time zone's offset in seconds
        assertTrue(pdf, pdf.contains("(Interval beginning: $from 00:00:00)"))

        screen.tapView(activity.findViewById(R.id.shareImageButton))
        // Sharing goes through a chooser; the shared intent is its EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.gpstrackingstore.trackhawkgps.fileprovider", uri.authority)
        assertEquals("application/pdf", share.type)
        // the provider's "reports" path is the exported file
        assertEquals("/reports/${file.name}", uri.path)
    }

    /** The template picker's search: a query that finds none, then cleared with its X, lists the templates again. */
    @Test
    fun aTemplateSearchThatFindsNoneListsTheTemplatesAgainWhenCleared() {
        val screen = SavedAccount.restored(stub)
        screen.tapTab(2)
        screen.tapView(screen.activity.findViewById(R.id.reportTemplates))
        // The topmost template picker, whose own view holds the search field.
        val picker = screen.controllers().last { it is TemplatesFragment<*> }.view!!
        // Text is set directly, with no keyboard.
        picker.findViewById<EditText>(R.id.searchEditText).setText("zzz")
        screen.settle()
        assertTrue(screen.texts().toString(), "Trips" !in screen.texts())
        screen.tapView(picker.findViewById(R.id.clearImageButton))
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Trips", "Group summary")))
    }
}
