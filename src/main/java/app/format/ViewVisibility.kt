package app.format

import android.view.View

/** Shows [view]: the call form of [View.show]. */
fun show(view: View) = view.show()

/** Hides [view] (gone): the call form of [View.hide]. */
fun hide(view: View) = view.hide()
