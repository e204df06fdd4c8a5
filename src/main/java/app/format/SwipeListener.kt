/*
 * Callback given the adapter position of an item swiped away.
 */
package app.format

interface SwipeListener {
    fun onItemSwiped(position: Int)
}
