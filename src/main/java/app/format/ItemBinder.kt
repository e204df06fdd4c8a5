/*
 * Lets a view holder fill itself from an item and its position.
 */
package app.format

interface ItemBinder<in T> {
    fun bindItem(item: T, position: Int)
}
