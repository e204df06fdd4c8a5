/*
 * Single-method callback for a click on an item, its view and position.
 */
package app.format

import android.view.View

fun interface ItemClickListener<T> {
    fun onItemClick(item: T, view: View, position: Int)
}
