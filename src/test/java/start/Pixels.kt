package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView

/**
 * The colours the window shows where [label] draws its text, drawn as [Screen.savePng] draws it (the test class runs
 * in native graphics): one colour where a screen on top of it hides it, more where its text shows through.
 */
fun Screen.coloursOver(label: TextView): Set<Int> {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    val at = IntArray(2).also(label::getLocationInWindow)
    val x = at[0] + label.totalPaddingLeft
    return (x until x + label.layout.getLineWidth(0).toInt()).flatMap { px -> (at[1] until at[1] + label.height).map { bitmap.getPixel(px, it) } }.toSet()
}

/** The text view of the screen [under] (a controller's view) that shows [text], as it lies under what is pushed on it. */
fun textIn(under: View, text: String): TextView =
    ArrayList<View>().also { under.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { (it as TextView).text == text } as TextView
