package start

import fleetserver.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README, "Run the program"): the stub fleet server on loopback, then App and its launcher
 * MainActivity under Robolectric. Prints the screens and the texts the window shows and saves a PNG of it to
 * target/start.png. With -Dstart.account=saved, a first run leaves a saved account and its session (see
 * [SavedAccount]) and the app is started again. Not a test: its name keeps it out of `mvn verify`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {

    @get:Rule
    val stub = StubServer()

    @Test
    fun start() {
        var screen = Screen.launch()
        // The account is left through the first activity, which is then finished, so the second
        // launch finds it as a restarted app would.
        if (System.getProperty("start.account") == "saved") {
            SavedAccount.leave(screen.activity, stub.user(), stub.token())
            screen.finish()
            screen = Screen.launch()
        }
        println("== screens: " + screen.controllers().joinToString(" > ") { it.javaClass.simpleName })
        println("== texts on the screen:")
        screen.texts().forEach { println("   $it") }
        // Relative to the working directory of the run.
        val png = File("target/start.png")
        screen.savePng(png)
        println("== saved ${png.absolutePath}")
    }
}
