package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.gpstrackingstore.trackhawkgps.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.jalberix.bravaro.presentation.MainActivity
import org.robolectric.Robolectric
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

/**
 * Each view-binding class of app/binding in the build inflates its layout and finds every view it binds
 * (a missing view throws "Missing required view with ID"), inflated in the app's MainActivity as the screens inflate
 * them (some custom views take their presenters from it).
 */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /**
     * Entries are paths like app/binding/X.java. Text after '#' is ignored, and the path is
     * resolved against the working directory.
     */
    private val leftOut = File("left-out.txt").readLines().map { it.substringBefore('#').trim() }.toSet()

    /**
     * list() returns null for a missing directory, so !! fails at once. The class name is the file
     * name, and only classes with a static bind or inflate are kept.
     */
    private val bindings = File("src/main/java/app/binding").list()!!
        .filter { it.endsWith(".java") && "app/binding/$it" !in leftOut }
        .map { Class.forName("app.binding." + it.removeSuffix(".java")) }
        .filter { type -> type.methods.any { Modifier.isStatic(it.modifiers) && it.name in setOf("bind", "inflate") } }

    @Test
    fun everyBindingBindsItsLayout() {
        // A real MainActivity, because some custom views take their presenters from it.
        val context = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(context)
        val failures = bindings.mapNotNull { type ->
            try {
                // A fresh parent per binding, so views left from one failure cannot affect the
                // next.
                val parent = FrameLayout(context)
                // Only exceptions thrown inside the binding become failures. A missing layout
                // field fails the whole test.
                inflate(type, inflater, parent)
                null
            } catch (e: InvocationTargetException) {
                "${type.simpleName}: ${e.targetException}"
            }
        }
        // Keeps the test from passing with nothing checked.
        assertTrue("no binding class is in the build", bindings.isNotEmpty())
        // Comparing with "" puts every failure in the message at once.
        assertEquals("", failures.joinToString("\n"))
    }

    private fun inflate(type: Class<*>, inflater: LayoutInflater, parent: ViewGroup): Any {
        val statics = type.methods.filter { Modifier.isStatic(it.modifiers) }
        // attachToParent false: the parent only supplies layout params.
        statics.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 3 }
            ?.let { return it.invoke(null, inflater, parent, false) }
        statics.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 2 }
            ?.let { return it.invoke(null, inflater, parent) }
        // no inflate: the layout is named after the class, as view binding names it
        val layout = type.simpleName.removeSuffix("Binding").replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
        // For example, ActivityMainBinding gives the layout activity_main.
        val id = R.layout::class.java.getField(layout).getInt(null)
        return statics.first { it.name == "bind" }.invoke(null, inflater.inflate(id, parent, false))
    }
}
