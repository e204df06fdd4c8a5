package app.format

import android.view.View

interface ItemClickListener<T> {
    fun onItemClick(item: T, view: View, position: Int)
}
