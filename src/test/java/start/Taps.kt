package start

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A tap on what shows [text], as a user's finger would land: a text view's nearest clickable view, or the Compose
 * element (its merged semantics node) that shows the text and takes clicks. Then the screen settles.
 */
fun Screen.tap(text: String): Screen {
    val click = findClick(activity.window.decorView, text) ?: throw AssertionError("nothing to tap shows \"$text\": ${texts()}")
    click()
    return settle()
}

/** A tap on the item [title] of the popup menu on screen (AppCompat's or the platform's). */
fun Screen.tapMenuItem(title: String): Screen {
    fun list(view: View?): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) } }
    val items = list(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView) ?: throw AssertionError("no popup menu")
    val position = (0 until items.adapter.count).firstOrNull { items.adapter.getItem(it).toString() == title }
        ?: throw AssertionError("no \"$title\" in the popup menu")
    items.performItemClick(null, position, items.adapter.getItemId(position))
    return settle()
}

private fun findClick(view: View, text: String): (() -> Unit)? {
    if (view.visibility != View.VISIBLE) return null
    if (view is ViewRootForTest) return composeClick(view.semanticsOwner.rootSemanticsNode, text)
    if (view is TextView && view.text?.toString() == text) {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        return v?.let { { it.performClick() } }
    }
    if (view is ViewGroup) {
        for (i in view.childCount - 1 downTo 0) findClick(view.getChildAt(i), text)?.let { return it }
    }
    return null
}

private fun composeClick(node: SemanticsNode, text: String): (() -> Unit)? {
    node.children.forEach { child -> composeClick(child, text)?.let { return it } }
    val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    val onClick = node.config.getOrNull(SemanticsActions.OnClick)?.action
    return if (text in texts && onClick != null) ({ onClick() }) else null
}
