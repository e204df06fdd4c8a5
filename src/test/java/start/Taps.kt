package start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Taps what shows [text] as a user would: clicks the nearest clickable view that holds the text view showing it. */
fun Screen.tap(text: String) {
    fun find(view: View): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var view = find(activity.window.decorView) ?: error("no \"$text\" on the screen: ${texts()}")
    while (!view.isClickable) view = view.parent as? View ?: error("nothing clickable holds \"$text\"")
    view.performClick()
}
