package start

import android.app.Dialog
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
 * Taps what shows [text], as a user would: a finger on the middle of the text in the dialog on top if one shows, else
 * on the screen (a text view, or a Compose text inside an element that takes clicks), scrolling the lists down to it
 * as a user would. Then lets the screen settle.
 */
fun Screen.tap(text: String): Screen {
    repeat(10) { attempt ->
        val roots = dialogs().mapNotNull { it.window?.decorView } + activity.window.decorView
        lay(roots)
        for (root in roots) {
            val shown = root.all().filter { it is TextView && it.text?.toString() == text && it.inWindow() }.map { spot(it) } +
                texts(listOf(root), text).filter { it.clickable() && it.inWindow() }.map { it.spot() }
            // only under other views (a screen pushed over it) yet: scroll, unless the lists have been scrolled already
            if (shown.isNotEmpty() && (attempt == 9 || shown.any { it.cover() == null })) return tapSpot(shown).settle(quietMs = 800, timeoutMs = 10000)
        }
        // not on screen yet: scroll the lists down, as a user would
        roots.forEach { swipeUp(it) }
        settle(quietMs = 300, timeoutMs = 3000)
    }
    error("nothing shows '$text': ${texts()} ${dialogTexts()}")
}

/** Whether a text view that shows [a] lies over one that shows [b] in the window (each must show). */
fun Screen.overlaps(a: String, b: String): Boolean {
    fun rects(text: String) = activity.window.decorView.all().filter { it is TextView && it.text?.toString() == text }.map { it.rect() }
        .ifEmpty { throw AssertionError("nothing shows '$text': ${texts()}") }
    return rects(a).any { r -> rects(b).any { Rect.intersects(r, it) } }
}

/** Whether the screen shows [text], scrolling its lists down to it as a user would. */
fun Screen.shows(text: String): Boolean {
    repeat(10) {
        if (text in texts()) return true
        swipeUp(activity.window.decorView)
        settle(quietMs = 300, timeoutMs = 3000)
    }
    return false
}

/** A finger's swipe up over each list of the window [root] that can scroll further down, as a user scrolls a list. */
private fun swipeUp(root: View) {
    val lists = root.all().filter { it !is ViewRootForTest && it.canScrollVertically(1) && it.height > 0 }.map { it.rect() } +
        nodes(listOf(root)).filter { n -> n.node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.let { it.value() < it.maxValue() } == true }
            .map { n -> n.node.boundsInWindow.let { Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) } }
    lists.forEach { r -> drag(root, r.exactCenterX(), r.top + r.height() * 0.8f, r.exactCenterX(), r.top + r.height() * 0.2f) }
}

/** A finger put down at x, y of the window whose root is [root], moved in ten steps to toX, toY and lifted there. */
private fun drag(root: View, x: Float, y: Float, toX: Float, toY: Float) {
    val down = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
    for (step in 1..10) {
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 30L, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0))
    }
    root.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, toX, toY, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

/** Where [this] view shows in its window. */
private fun View.rect(): Rect {
    val at = IntArray(2)
    getLocationInWindow(at)
    return Rect(at[0], at[1], at[0] + width, at[1] + height)
}

/** Whether the middle of [this] view shows in its window (not clipped off by a list it scrolls in), where a finger can land on it. */
private fun View.inWindow(): Boolean = width > 0 && height > 0 && Rect().let { getGlobalVisibleRect(it) && it.contains(rect().centerX(), rect().centerY()) }

/** The view that takes a touch at x, y, as the window hands it down from [view]: the topmost child first. */
private fun hit(view: View, x: Int, y: Int): View? {
    if (view.visibility != View.VISIBLE || !view.rect().contains(x, y)) return null
    if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) hit(view.getChildAt(i), x, y)?.let { return it }
    return if (view.isClickable || view.isLongClickable || (view is ViewRootForTest && takes(view, x, y))) view else null
}

/** Whether Compose content takes a touch at x, y of its window: an element there takes clicks or scrolls. */
private fun takes(root: ViewRootForTest, x: Int, y: Int): Boolean = root.semanticsOwner.unmergedRootSemanticsNode.all().any { node ->
    (SemanticsActions.OnClick in node.config || SemanticsActions.ScrollBy in node.config) && node.boundsInWindow.contains(androidx.compose.ui.geometry.Offset(x.toFloat(), y.toFloat()))
}

/** A finger's press, held [holdMs], then its release, at x, y of the window whose root is [root]. */
private fun finger(root: View, x: Float, y: Float, holdMs: Long = 0) {
    // the frames drawn while the user looks: what scrolls has come to rest (a scroll view still scrolling takes a touch as a drag)
    frames(root)
    val down = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(holdMs))
    root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
    frames(root)
}

/**
 * The frames of the window [root] for a while, as a device draws them: a pager scrolls to a tapped tab's page a step
 * each frame (in its computeScroll, which drawing calls), and Robolectric draws none by itself.
 */
private fun frames(root: View) {
    repeat(40) {
        root.all().forEach { it.computeScroll() }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
    }
}

/** A finger's long press (held past the long press's timeout) at the middle of the list row's Compose text [text]. */
fun Screen.pressLong(text: String): Screen {
    val spots = texts(listOf(activity.window.decorView), text).filter { it.inWindow() }.map { it.spot() }
    return tapSpot(spots.ifEmpty { throw AssertionError("nothing shows '$text': ${texts()}") }, android.view.ViewConfiguration.getLongPressTimeout() + 100L)
}

/** A place a finger can go: the middle of what shows a text, at x, y of the window of [view], the view that shows it. */
private class Spot(val view: View, val x: Float, val y: Float, val what: String) {
    /** The view that takes a touch there when it is not [view], a view around it or one of its own: one that lies on top of it. */
    fun cover(): View? = hit(view.rootView, x.toInt(), y.toInt())
        ?.takeIf { it !in generateSequence(view) { v -> v.parent as? View } && view !in generateSequence(it) { v -> v.parent as? View } }
}

private fun spot(view: View) = view.rect().let { Spot(view, it.exactCenterX(), it.exactCenterY(), (view as? TextView)?.text?.let { t -> "'$t'" } ?: view.javaClass.simpleName) }

/** A finger (held [holdMs]) on the first of [spots] that no other view covers (a user taps what they see), the screen settled for [quietMs]; fails when every one is covered. */
private fun Screen.tapSpot(spots: List<Spot>, holdMs: Long = 0, quietMs: Long = 1500): Screen {
    val spot = spots.firstOrNull { it.cover() == null } ?: spots.first().let { covered ->
        val taker = covered.cover()!!
        val name = runCatching { taker.resources.getResourceEntryName(taker.id) }.getOrDefault("-")
        if (System.getenv("TAPS_DEBUG") != null) dump(covered.view.rootView, "")
        throw AssertionError("a finger on ${covered.what} (at ${covered.x.toInt()}, ${covered.y.toInt()}) lands on ${taker.javaClass.simpleName}#$name, which lies on top of it")
    }
    // a dialog takes the touches while it shows: what lies under it can't be reached
    dialogs().firstOrNull()?.window?.decorView?.takeIf { it != spot.view.rootView }
        ?.let { throw AssertionError("a finger on ${spot.what} lands on the dialog over it: ${dialogTexts()}") }
    finger(spot.view.rootView, spot.x, spot.y, holdMs)
    return settle(quietMs)
}

/**
 * A finger's tap at the middle of [view] (or at [x], [y] of its width and height, beside what lies over its middle), which must
 * show in its window (its lists scrolled to it) and lie under no other view there; then the screen settles (for [quietMs]:
 * 0 to tap on at once, before what the tap showed hides itself again).
 */
fun Screen.tapView(view: View, x: Float = 0.5f, y: Float = 0.5f, quietMs: Long = 1500): Screen {
    // below the lists' end: scroll them down to it, as a user would
    for (i in 1..10) if (view.isShown && !view.inWindow()) swipeUp(view.rootView).also { settle(quietMs = 300, timeoutMs = 3000) }
    if (!view.isShown || !view.inWindow()) throw AssertionError("${spot(view).what} does not show on the screen")
    return tapSpot(listOf(spot(view).let { Spot(view, view.rect().left + view.width * x, view.rect().top + view.height * y, it.what) }), quietMs = quietMs)
}

/** A Compose element and the view that holds it. */
private class Node(val view: View, val node: SemanticsNode) {
    fun texts() = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    fun clickable() = generateSequence(node) { it.parent }.any { SemanticsActions.OnClick in it.config }
    fun inWindow() = Rect().let { view.getGlobalVisibleRect(it) && it.contains(node.boundsInWindow.center.x.toInt(), node.boundsInWindow.center.y.toInt()) }
    fun spot() = node.boundsInWindow.center.let { Spot(view, it.x, it.y, "'" + texts().joinToString().ifEmpty { "a Compose element" } + "'") }
}

/** A finger's tap at the middle of the first of the Compose elements [nodes] that no view covers; then the screen settles. */
private fun Screen.tapNode(vararg nodes: Node): Screen = tapSpot(nodes.map { it.spot() })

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

/** The Compose elements of the windows [roots], in order (the unmerged tree: a text itself, not the row around it). */
private fun nodes(roots: List<View>): List<Node> = roots.flatMap { it.all() }.filterIsInstance<ViewRootForTest>()
    .flatMap { root -> root.semanticsOwner.unmergedRootSemanticsNode.all().map { Node(root.view, it) } }

/** The Compose elements of the screen, in order. */
private fun Screen.nodes(): List<Node> = nodes(roots())

/** The Compose elements of the windows [roots] that show [text]. */
private fun texts(roots: List<View>, text: String): List<Node> = nodes(roots).filter { text in it.texts() }

/** Lays out the Compose content (Robolectric draws no frames, in which Compose lays out what changed), then settles. */
fun Screen.layOut(): Screen {
    repeat(3) {
        lay(roots())
        settle(quietMs = 300)
    }
    return this
}

/** Lays out the Compose content of the windows [roots] once. */
private fun lay(roots: List<View>) {
    roots.flatMap { it.all() }.filter { it is ViewRootForTest }.forEach { v ->
        v.forceLayout()
        v.measure(View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY))
        v.layout(v.left, v.top, v.right, v.bottom)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Lays out, then a finger on what shows [text]: a Compose text in an element that takes clicks, else a text view. */
fun Screen.tapLaidOut(text: String): Screen {
    layOut()
    val nodes = texts(roots(), text).filter { it.clickable() }
    if (nodes.isNotEmpty()) return tapNode(*nodes.reversed().toTypedArray()).layOut()
    val view = roots().flatMap { it.all() }.firstOrNull { it is TextView && it.text.toString() == text }
        ?: throw AssertionError("nothing shows '$text': ${texts()}")
    return tapView(view).layOut()
}

/** The element around [this] one that takes clicks. */
private fun Node.button(): Node? = generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }?.let { Node(view, it) }

/** A finger on the top bar's navigation icon (its back arrow): the icon button nearest the top left, not a field's icon. */
fun Screen.tapBack(): Screen {
    layOut()
    val button = nodes().filter { it.node.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }
        .mapNotNull { it.button() }
        .filter { it.node.config.getOrNull(SemanticsProperties.Role) == Role.Button }
        .minWith(compareBy({ it.node.boundsInWindow.top }, { it.node.boundsInWindow.left }))
    return tapNode(button).layOut()
}

/** A finger on the up arrow of the screen [controller]: its bar's navigation button, the icon button at the bar's start. */
fun Screen.tapUp(controller: com.bluelinelabs.conductor.Controller): Screen {
    val bar = controller.view!!.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
    return tapView((0 until bar.childCount).map(bar::getChildAt).filter { it is android.widget.ImageButton && it.isShown }.minBy { it.left })
}

/** A finger on the top bar's last action icon (a Done check mark beside the back arrow). */
fun Screen.tapDone(): Screen {
    layOut()
    return tapNode(nodes().last { it.node.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }.button()!!).layOut()
}

/** Lays out, then the first switch after what shows [text] (the switch of its row), its list scrolled down to it as a user would. */
private fun Screen.switchOf(text: String): Node {
    repeat(10) {
        layOut()
        texts(roots(), text).firstOrNull()?.let { label ->
            val row = label.node.parent!!.children
            val switch = Node(label.view, row.drop(row.indexOfFirst { it.id == label.node.id } + 1).first { SemanticsProperties.ToggleableState in it.config })
            // placed where it shows (a list's item composed ahead is not placed: no size)
            if (switch.node.boundsInWindow.width > 0 && switch.inWindow()) return switch
        }
        roots().forEach { swipeUp(it) }
    }
    throw AssertionError("no switch shows after '$text': ${texts()}")
}

/** Lays out, then a finger on the first switch after what shows [text] (the switch of its row). */
fun Screen.toggle(text: String): Screen = tapNode(switchOf(text)).layOut()

/** Whether the switch of the row that shows [text] is on. */
fun Screen.isOn(text: String): Boolean = switchOf(text).node.config[SemanticsProperties.ToggleableState] == androidx.compose.ui.state.ToggleableState.On

/** Lays out, then a finger on the [n]th element that takes clicks and is no button (a cell of an image grid). */
fun Screen.tapCell(n: Int): Screen {
    layOut()
    return tapNode(nodes().filter { SemanticsActions.OnClick in it.node.config && SemanticsProperties.Role !in it.node.config }[n]).layOut()
}

/** Types [text] into the first text field. */
fun Screen.type(text: String): Screen {
    layOut()
    nodes().first { SemanticsActions.SetText in it.node.config }.node.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    return settle().layOut()
}

/**
 * A finger on what shows [text], the topmost first: a text view whose view or a view around it takes clicks, or a
 * Compose text in an element that takes clicks. Then the screen settles.
 */
fun Screen.tapClick(text: String): Screen {
    val root = activity.window.decorView
    val view = root.all().lastOrNull { v -> v is TextView && v.text?.toString() == text && generateSequence(v as View) { it.parent as? View }.any { it.hasOnClickListeners() } }
    if (view != null) return tapView(view)
    val nodes = texts(listOf(root), text).filter { it.clickable() }.reversed()
    if (nodes.isEmpty()) throw AssertionError("nothing to tap shows \"$text\": ${texts()}")
    return tapNode(*nodes.toTypedArray())
}

/** A finger on the item [title] of the popup menu on screen (AppCompat's or the platform's). */
fun Screen.tapMenuItem(title: String): Screen {
    settle(quietMs = 300)
    val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView ?: throw AssertionError("no popup menu")
    val item = popup.rootView.all().firstOrNull { it is TextView && it.text.toString() == title }
        ?: throw AssertionError("no \"$title\" in the popup menu")
    return tapView(item)
}

/** A finger on the bottom bar's label of the main screen's tab [tab] (HomeController.selectTab's numbers); the tab's screen opens. */
fun Screen.tapTab(tab: Int): Screen {
    val label = app.model.NavigationItem(tab).getLabel(activity)
    val bar = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.navigationView)
    fun shown() = bar.all().firstOrNull { it is TextView && it.text.toString() == label && it.inWindow() }
    // a label past the bar's edge: a finger swipes the bar sideways, toward its end, then toward its start
    for (toEnd in listOf(true, false)) repeat(5) { if (shown() == null) swipeAcross(bar, toEnd).also { settle(quietMs = 300, timeoutMs = 3000) } }
    return tapView(shown() ?: throw AssertionError("the bar shows no '$label'")).settle(quietMs = 800, timeoutMs = 8000)
}

/** A finger's swipe across the list [list], from its end to its start ([toEnd], bringing in what lies past its end) or back. */
private fun swipeAcross(list: View, toEnd: Boolean) {
    val r = list.rect()
    val (from, to) = (r.left + r.width() * 0.8f to r.left + r.width() * 0.2f).let { if (toEnd) it else it.second to it.first }
    drag(list.rootView, from, r.exactCenterY(), to, r.exactCenterY())
}

/** Opens the map tab and taps the marker of the unit [unitId] there (its card opens). */
fun Screen.tapUnitOnMap(unitId: Long): Screen {
    tapTab(1).settle(quietMs = 2000)
    val engine = controllers().first { it is MapFragment }
    val marker = engine.view!!.findViewById<MapView>(R.id.mapView).map.mapObjects.objects
        .filterIsInstance<PlacemarkMapObject>()
        .first { (it.userData as? Cluster<*>)?.items?.any { unit -> (unit as UnitMarker).id == unitId } == true }
    marker.tapListeners.first().onMapObjectTap(marker, marker.geometry)
    return settle(quietMs = 2000)
}

/** A finger on the list row whose Compose content shows [text], at the middle of the text, the list scrolled to it. */
fun Screen.tapRow(text: String): Screen {
    repeat(10) {
        texts(listOf(activity.window.decorView), text).filter { it.inWindow() }.ifEmpty { null }?.let { return tapNode(*it.toTypedArray()) }
        // below the list's end: scroll it, as a user would
        swipeUp(activity.window.decorView)
        settle(quietMs = 300, timeoutMs = 3000)
    }
    throw AssertionError("no row shows \"$text\": ${texts()}")
}

/** A quick double tap at the middle of what shows [text] (a text view, or a Compose text such as a list row's): two finger touches 100 ms apart, the second before the looper runs. */
fun Screen.doubleTap(text: String): Screen {
    val root = activity.window.decorView
    val spot = (root.all().filter { it is TextView && it.text?.toString() == text && it.inWindow() }.map { spot(it) } +
        texts(listOf(root), text).filter { it.inWindow() }.map { it.spot() }).firstOrNull { it.cover() == null }
        ?: throw AssertionError("nothing shows '$text' uncovered: ${texts()}")
    frames(root)
    val start = SystemClock.uptimeMillis()
    repeat(2) { i ->
        val down = start + i * 100
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, spot.x, spot.y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, spot.x, spot.y, 0))
    }
    return settle()
}

/** A finger put on the middle of the list row's Compose text [text] and drawn sideways to the window's right edge, as a row is swiped off its list; then the screen settles. */
fun Screen.swipeOff(text: String): Screen {
    val root = activity.window.decorView
    val spot = texts(listOf(root), text).filter { it.inWindow() }.map { it.spot() }.firstOrNull { it.cover() == null }
        ?: throw AssertionError("nothing shows '$text' uncovered: ${texts()}")
    frames(root)
    drag(root, spot.x, spot.y, root.width - 1f, spot.y)
    frames(root)
    return settle()
}

/** A finger's tap (a press, then a release) at the middle of what shows [text]: for buttons that act on the press itself, as AppButton does. */
fun Screen.press(text: String): Screen {
    layOut()
    return tapNode(*texts(roots(), text).ifEmpty { throw AssertionError("nothing shows '$text': ${texts()}") }.reversed().toTypedArray())
}

/** Lays out, then a finger on the first button after the last element that shows [text], in the screen's order: the unlabelled icon button of its row or bar. */
fun Screen.tapButtonAfter(text: String): Screen {
    layOut()
    val all = nodes()
    val from = all.indexOfLast { text in it.texts() }
    if (from < 0) throw AssertionError("nothing shows '$text': ${texts()}")
    return tapNode(all.drop(from + 1).first { it.node.config.getOrNull(SemanticsProperties.Role) == Role.Button }).layOut()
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

/** Prints the views of a window, where they lie and whether they take clicks (set TAPS_DEBUG to see what covers a tapped text). */
private fun dump(v: View, indent: String) {
    val name = runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("-")
    println("$indent${v.javaClass.simpleName}#$name ${v.rect()} vis=${v.visibility} click=${v.isClickable} ${(v as? TextView)?.text ?: ""}")
    if (v is ViewGroup) (0 until v.childCount).forEach { dump(v.getChildAt(it), "$indent  ") }
}
