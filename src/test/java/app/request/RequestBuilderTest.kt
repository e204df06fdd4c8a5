package app.request

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The unit list (J07) asks the server for units through these core/update_data_flags specs. */
class RequestBuilderTest {

    @Test
    fun batchAsksForCountersTypedAndListedUnitsInThatOrder() {
        // typeIds = null still brings the "type" spec at index 1. The counters spec merges someIds
        // then countIds into data [3, 4].
        val batch = buildBatchRequest(typeIds = null, someIds = listOf(3L), allIds = listOf(7L, 8L), countIds = listOf(4L))

        assertEquals(3, batch.size())
        val counters = batch[0].asJsonObject
        assertEquals(2, counters["mode"].asInt)
        assertEquals(listOf(3L, 4L), counters["data"].asJsonArray.map { it.asLong })
        val typed = batch[1].asJsonObject
        assertEquals("type", typed["type"].asString)
        assertEquals(100, typed["max_items"].asInt)
        assertEquals(defaultFlags, typed["flags"].asLong)
        val listed = batch[2].asJsonObject
        assertEquals("col", listed["type"].asString)
        assertEquals(listOf(7L, 8L), listed["data"].asJsonArray.map { it.asLong })
    }

    @Test
    fun emptyIdListsAddNoRequests() {
        // An empty typeIds drops the "type" spec, unlike null. Null someIds and countIds add no
        // counters spec.
        val batch = buildBatchRequest(typeIds = emptyList(), someIds = null, allIds = emptyList(), countIds = null)

        assertEquals(0, batch.size())
    }

    @Test
    fun pairRequestAsksForTheUnitWithCommandsAndTheCountersOfTheOther() {
        val batch = buildPairRequest(idOne = 1L, idTwo = 2L)

        assertEquals(2, batch.size())
        val unit = batch[0].asJsonObject
        assertEquals(0, unit["mode"].asInt)
        // Masking checks that every command bit is set; other bits may be present.
        assertEquals(commandFlags, unit["flags"].asLong and commandFlags)
        val counters = batch[1].asJsonObject
        assertEquals(2, counters["mode"].asInt)
        // At least one command bit is missing from the counters spec.
        assertFalse(counters["flags"].asLong and commandFlags == commandFlags)
    }
}
