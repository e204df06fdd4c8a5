package app.core

import org.junit.Assert.assertEquals
import org.junit.Test

/** Unit and notification lists sort names with this comparator. */
class NaturalOrderComparatorTest {

    private fun sorted(vararg names: String) = names.sortedWith(NaturalOrderComparator())

    @Test
    fun numbersInNamesSortByValue() {
        // Numbers compare by value: 9 before 10, which plain string order reverses.
        assertEquals(listOf("truck 2", "truck 9", "truck 10"), sorted("truck 10", "truck 2", "truck 9"))
    }

    @Test
    fun leadingZerosDoNotMoveANumber() {
        // 007 counts as 7, so it falls between 6 and 8.
        assertEquals(listOf("car 6", "car 007", "car 8"), sorted("car 8", "car 007", "car 6"))
    }

    @Test
    fun lettersSortWithoutRegardToCase() {
        // Plain String order would put "Bravo" first.
        assertEquals(listOf("alpha", "Bravo", "charlie"), sorted("charlie", "Bravo", "alpha"))
    }
}
