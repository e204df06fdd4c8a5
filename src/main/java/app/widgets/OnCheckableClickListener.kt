/*
 * A callback for a click on a checkable view, given with its checked state.
 */
package app.widgets

import android.widget.Checkable

interface OnCheckableClickListener {
    fun onCheckableClick(checkable: Checkable, isChecked: Boolean)
}
