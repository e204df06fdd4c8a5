/*
 * Callback for a moved item, where the source item may be null.
 */
package app.format

import android.view.View

interface ItemMoveListener<T> {
    fun onItemMoved(fromItem: T?, toItem: T, view: View, fromPosition: Int, toPosition: Int)
}
