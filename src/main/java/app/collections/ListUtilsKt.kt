package app.collections

import java.util.Collections

/** Reverses the order of elements in a MutableList in-place. */
fun <T> MutableList<T>.reverse() {
    // Swaps through the list's set, so a read-only list throws UnsupportedOperationException.
    Collections.reverse(this)
}
