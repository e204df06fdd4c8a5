package start

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.config.AppVersion
import app.info.AppSettingsLocalImpl
import app.whatsnew.WhatsNewFragment
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.MainActivity
import feedback.FeedbackSender
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** What the app shows over the main screen at a start: what's new, the rating dialog, the update prompt. */
@RunWith(RobolectricTestRunner::class)
class StartDialogsTest {

    @get:Rule
    val stub = StubServer()

    /**
     * Saves the account through a first launch and finishes it. The settings returned work on that
     * activity, so each test seeds its state before the launch it checks.
     */
    private fun savedAccount(): AppSettingsLocalImpl {
        val first = Screen.launch()
        SavedAccount.leave(first.activity, stub.user(), stub.token())
        first.finish()
        return AppSettingsLocalImpl(first.activity)
    }

    @Test
    fun whatsNewShowsOnceAfterAnUpdate() {
        // a run of the version before this one kept its version code (WhatsNewChecker)
        savedAccount().setSelectedGroupIndex(AppVersion.versionCode - 1L)

        val updated = Screen.launch()
        assertTrue(updated.controllers().toString(), updated.controllers().any { it is WhatsNewFragment })
        updated.finish()
        // Nothing is changed between the two launches, so the fragment's absence here is what
        // makes it "once".
        val again = Screen.launch()
        assertFalse(again.controllers().toString(), again.controllers().any { it is WhatsNewFragment })
    }

    @Test
    fun theRatingDialogComesWhenDueAndFeedbackReachesItsSender() {
        // the last launch SaveLastLaunchTime recorded was eight days ago
        savedAccount().setUnitId(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))

        val screen = Screen.launch()
        assertTrue(screen.dialogTexts().toString(), "How are we doing?" in screen.dialogTexts())
        screen.tap("Needs work")
        // "Needs work" replaces the rating dialog with a feedback dialog. dialog() returns the
        // latest one that is still showing.
        val feedback = screen.dialog() as AlertDialog
        feedback.findViewById<EditText>(R.id.input)!!.setText("The map needs a night mode")
        screen.tapView(feedback.getButton(DialogInterface.BUTTON_POSITIVE))
        // Lets the send's posted work run, so the report has reached FeedbackSender.reports before
        // the check.
        screen.settle()
        assertTrue(FeedbackSender.reports.toString(), FeedbackSender.reports.any { "The map needs a night mode" in it })
    }

    @Test
    fun afterLikeItTheRatingDialogDoesNotComeBack() {
        val settings = savedAccount()
        settings.setUnitId(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        val screen = Screen.launch()
        screen.tap("Like it")
        screen.finish()

        // the next launch, eight days after this one
        settings.setUnitId(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        val again = Screen.launch()
        assertFalse(again.dialogTexts().toString(), "How are we doing?" in again.dialogTexts())
    }

    @Test
    fun aNewerVersionPromptsUpdateOpensTheStoreAndSkipIsHonoured() {
        // Any code above the installed one counts as newer; 5 is only a margin.
        val store = FakeAppUpdateManager(RuntimeEnvironment.getApplication()).apply { setUpdateAvailable(AppVersion.versionCode + 5) }
        // Swapped before any launch so MainActivity asks the fake store. The finally puts the Play
        // factory back, because this companion field outlives the test and would reach later tests
        // in the same process.
        MainActivity.updateManagerFactory = { store }
        try {
            savedAccount()
            val screen = Screen.launch()
            assertTrue(screen.dialogTexts().toString(), "A new version is available" in screen.dialogTexts())
            screen.tap("Update")
            val page = shadowOf(screen.activity).nextStartedActivity
            assertEquals("market://details?id=${screen.activity.packageName}", page?.dataString)
            screen.finish()

            // The prompt must still show on this launch, since tap fails when nothing shows "Skip
            // this version". So "Update" alone does not silence it; only the skip is checked next.
            val again = Screen.launch()
            again.tap("Skip this version")
            again.finish()
            val skipped = Screen.launch()
            assertFalse(skipped.dialogTexts().toString(), "A new version is available" in skipped.dialogTexts())
        } finally {
            MainActivity.updateManagerFactory = { com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(it) }
        }
    }
}
