package app.reorder

/** Moves the element at [from] to [to], shifting the elements between them by one place. */
fun <T> MutableList<T>.moveItem(from: Int, to: Int) {
    if (from == to) return
    add(to, removeAt(from))
}
