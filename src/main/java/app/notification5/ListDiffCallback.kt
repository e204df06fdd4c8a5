/*
 * Lets DiffUtil compare two lists that may be null, treating a null list as empty and matching
 * elements by equals.
 */
package app.notification5

import androidx.recyclerview.widget.DiffUtil

class ListDiffCallback<T> (private val oldItems: List<T>?, private val newItems: List<T>?) : DiffUtil.Callback() {

    /**
     * A null list reports size 0, so it is never indexed below.
     */
    override fun getOldListSize(): Int {
        return oldItems?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newItems?.size ?: 0
    }

    /**
     * Both checks use equals, so an element that is not equal to its old self counts as removed
     * and inserted, never as changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newItems?.get(newItemPosition)?.equals(oldItems?.get(oldItemPosition))!!
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newItems?.get(newItemPosition)?.equals(oldItems?.get(oldItemPosition))!!
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

}
