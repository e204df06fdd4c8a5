package start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.shadows.ShadowDialog

/** The window's views and those of the dialog on top, if one is showing. */
private fun Screen.roots(): List<View> =
    listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, activity.window.decorView)

private fun View.all(): List<View> =
    if (visibility != View.VISIBLE) emptyList()
    else listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

/** The Compose nodes of the screen, in order. */
private fun Screen.nodes(): List<SemanticsNode> =
    roots().flatMap { it.all() }.filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }


/** Lays out the Compose content (Robolectric draws no frames, in which Compose lays out what changed), then settles. */
fun Screen.layOut(): Screen {
    repeat(3) {
        roots().flatMap { it.all() }.filter { it is ViewRootForTest }.forEach { v ->
            v.forceLayout()
            v.measure(View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY))
            v.layout(v.left, v.top, v.right, v.bottom)
        }
        settle(quietMs = 300)
    }
    return this
}

/** Taps what shows [text]: the Compose node that holds it and takes clicks (or its nearest parent that does), else the clickable view around a text view with it. */
fun Screen.tap(text: String): Screen {
    layOut()
    val click = nodes().filter { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        .firstNotNullOfOrNull { node -> generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action } }
    if (click != null) {
        click()
    } else {
        val view = roots().flatMap { it.all() }.firstOrNull { it is TextView && it.text.toString() == text }
            ?: throw AssertionError("nothing shows '$text': ${texts()}")
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
    }
    return settle().layOut()
}

/** Taps the top bar's navigation icon (its back arrow). */
fun Screen.tapBack(): Screen {
    layOut()
    val icon = nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }
    generateSequence(icon) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    return settle().layOut()
}

/** Types [text] into the first text field. */
fun Screen.type(text: String): Screen {
    layOut()
    nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    return settle().layOut()
}
