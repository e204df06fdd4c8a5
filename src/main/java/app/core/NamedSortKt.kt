/*
 * Sorts Named items by name in natural order and returns a new list.
 */
package app.core

fun <T : Named> List<T>.sortedByName(): List<T> {
    val comparator = Comparator<Named> { e1, e2 -> NaturalOrderComparator().compare(e1.name, e2.name) }
    return sortedWith { e1: T, e2: T -> comparator.compare(e1, e2) }
}
