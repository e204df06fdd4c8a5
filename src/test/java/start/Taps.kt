package start

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.cluster.Cluster
import app.map.model.UnitMarker
import app.tiles.MapFragment
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The dialog on top of the screen, if one is showing (an AlertDialog, or a Compose dialog's window). */
fun Screen.dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** The dialogs showing over the screen, the latest first. */
private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed()

/** The texts of the dialogs showing over the screen. */
fun Screen.dialogTexts(): List<String> {
    val out = ArrayList<String>()
    fun walk(view: View) {
        when {
            view.visibility != View.VISIBLE -> {}
            view is ViewRootForTest -> collect(view.semanticsOwner.rootSemanticsNode) { n ->
                n.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
                false
            }
            view is TextView -> view.text?.toString()?.takeIf { it.isNotBlank() }?.let(out::add)
            view is ViewGroup -> (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
    }
    dialogs().mapNotNull { it.window?.decorView }.forEach(::walk)
    return out
}

/**
 * Taps what shows [text], as a user would: in the dialog on top if one shows, else on the screen; the clickable
 * Compose node that holds the text, or the clickable view. Then lets the screen settle.
 */
fun Screen.tap(text: String): Screen {
    repeat(10) {
        val roots = dialogs().mapNotNull { it.window?.decorView } + activity.window.decorView
        if (roots.any { tapIn(it, text) }) return settle(quietMs = 800, timeoutMs = 10000)
        // not on screen yet: scroll the lists down, as a user would
        roots.forEach { scrollDown(it) }
        settle(quietMs = 300, timeoutMs = 3000)
    }
    error("nothing shows '$text': ${texts()} ${dialogTexts()}")
}

/** Whether the screen shows [text], scrolling its lists down to it as a user would. */
fun Screen.shows(text: String): Boolean {
    repeat(10) {
        if (text in texts()) return true
        scrollDown(activity.window.decorView)
        settle(quietMs = 300, timeoutMs = 3000)
    }
    return false
}

private fun scrollDown(view: View) {
    when (view) {
        is ViewRootForTest -> collect(view.semanticsOwner.rootSemanticsNode) { node ->
            node.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 600f)
            false
        }
        is ViewGroup -> (0 until view.childCount).forEach { scrollDown(view.getChildAt(it)) }
    }
}

private fun tapIn(view: View, text: String): Boolean {
    if (view.visibility != View.VISIBLE) return false
    return when {
        view is ViewRootForTest -> collect(view.semanticsOwner.rootSemanticsNode) { node ->
            val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
            val click = node.config.getOrNull(SemanticsActions.OnClick)?.action
            (text in texts && click != null) && click.invoke()
        }
        view is TextView && view.text?.toString() == text -> {
            var target: View? = view
            while (target != null && !target.isClickable) target = target.parent as? View
            (target ?: view).performClick()
            true
        }
        view is ViewGroup -> (0 until view.childCount).any { tapIn(view.getChildAt(it), text) }
        else -> false
    }
}

/** Visits [node] and its children (the merged tree: a clickable row holds its texts) until [visit] answers true. */
private fun collect(node: SemanticsNode, visit: (SemanticsNode) -> Boolean): Boolean =
    visit(node) || node.children.any { collect(it, visit) }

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

/** Lays out, then taps what shows [text]: the Compose node that holds it and takes clicks (or its nearest parent that does), else the clickable view around a text view with it. */
fun Screen.tapLaidOut(text: String): Screen {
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

/** Taps the top bar's navigation icon (its back arrow): the first icon button, not a search field's icon. */
fun Screen.tapBack(): Screen {
    layOut()
    val button = nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }
        .mapNotNull { icon -> generateSequence(icon) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } }
        .first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
    button.config[SemanticsActions.OnClick].action!!()
    return settle().layOut()
}

/** Taps the top bar's last action icon (a Done check mark beside the back arrow). */
fun Screen.tapDone(): Screen {
    layOut()
    val icon = nodes().last { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }
    generateSequence(icon) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    return settle().layOut()
}

/** Lays out, then flips the first switch after what shows [text] (the switch of its row). */
fun Screen.toggle(text: String): Screen {
    layOut()
    val label = nodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    val row = label.parent!!.children
    row.drop(row.indexOfFirst { it.id == label.id } + 1).first { SemanticsProperties.ToggleableState in it.config }
        .config[SemanticsActions.OnClick].action!!()
    return settle().layOut()
}

/** Lays out, then taps the [n]th element that takes clicks and is no button (a cell of an image grid). */
fun Screen.tapCell(n: Int): Screen {
    layOut()
    nodes().filter { SemanticsActions.OnClick in it.config && SemanticsProperties.Role !in it.config }[n]
        .config[SemanticsActions.OnClick].action!!()
    return settle().layOut()
}

/** Types [text] into the first text field. */
fun Screen.type(text: String): Screen {
    layOut()
    nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    return settle().layOut()
}

/**
 * A tap on what shows [text], as a user's finger would land, the topmost first: a text view's nearest clickable view, or the Compose
 * element (its merged semantics node) that shows the text and takes clicks. Then the screen settles.
 */
fun Screen.tapClick(text: String): Screen {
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

/** Opens the map tab and taps the marker of the unit [unitId] there (its card opens). */
fun Screen.tapUnitOnMap(unitId: Long): Screen {
    activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(1)
    settle(quietMs = 2000)
    val engine = controllers().first { it is MapFragment }
    val marker = engine.view!!.findViewById<MapView>(R.id.mapView).map.mapObjects.objects
        .filterIsInstance<PlacemarkMapObject>()
        .first { (it.userData as? Cluster<*>)?.items?.any { unit -> (unit as UnitMarker).id == unitId } == true }
    marker.tapListeners.first().onMapObjectTap(marker, marker.geometry)
    return settle(quietMs = 2000)
}

/** Taps the list row whose Compose content shows [text]: the nearest view around it that takes clicks. */
fun Screen.tapRow(text: String): Screen {
    val content = activity.window.decorView.all().filterIsInstance<ViewRootForTest>().firstOrNull { root ->
        root.semanticsOwner.rootSemanticsNode.all().any { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    } ?: throw AssertionError("no row shows \"$text\": ${texts()}")
    generateSequence(content as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    return settle()
}

/** A finger's tap (a press, then a release) at the middle of what shows [text]: for buttons that act on the press itself, as AppButton does. */
fun Screen.press(text: String): Screen {
    layOut()
    val root = roots().flatMap { it.all() }.filterIsInstance<ViewRootForTest>()
        .firstOrNull { r -> r.semanticsOwner.rootSemanticsNode.all().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } } }
        ?: throw AssertionError("nothing shows '$text': ${texts()}")
    val center = root.semanticsOwner.rootSemanticsNode.all()
        .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.boundsInRoot.center
    val down = android.os.SystemClock.uptimeMillis()
    (root as View).dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, center.x, center.y, 0))
    shadowOf(android.os.Looper.getMainLooper()).idle()
    root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, center.x, center.y, 0))
    return settle()
}

/** Lays out, then taps the first button after the last element that shows [text], in the screen's order: the unlabelled icon button of its row or bar. */
fun Screen.tapButtonAfter(text: String): Screen {
    layOut()
    val all = nodes()
    val from = all.indexOfLast { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    if (from < 0) throw AssertionError("nothing shows '$text': ${texts()}")
    all.drop(from + 1).first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }.config[SemanticsActions.OnClick].action!!()
    return settle().layOut()
}

/** The "more" button of the list row that shows [text]. */
fun moreButtonOf(view: View, text: String): View? {
    if (view is ViewGroup) {
        val row = (0 until view.childCount).map { view.getChildAt(it) }
        if (row.any { it is TextView && it.text.toString() == text }) view.findViewById<View>(R.id.moreButton)?.let { return it }
        row.forEach { child -> moreButtonOf(child, text)?.let { return it } }
    }
    return null
}
