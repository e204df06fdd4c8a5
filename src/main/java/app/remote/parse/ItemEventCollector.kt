/*
 * Accumulates the item events of a batch: deletion ids from type d, and id lists from type u whose
 * data holds a u array; other event types are ignored.
 */
package app.remote.parse

import com.google.gson.Gson
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.remote.model.ItemEvent

internal class ItemEventCollector(
    private val gson: Gson
) {
    val deletedIds = mutableListOf<Long>()
    val groupUpdates = mutableListOf<GroupData>()

    fun collect(event: ItemEvent) {
        when (event.type) {
            "d" -> deletedIds.add(event.itemId)
            "u" -> {
                // A u event whose data fails any of these checks is dropped; each array element
                // must read as a Long, and the two string fields of GroupData are left empty.
                if (event.data == null) return
                if (!event.data.isJsonObject) return
                if (!event.data.asJsonObject.has("u")) return
                if (!event.data.asJsonObject.get("u").isJsonArray) return
                groupUpdates.add(
                    GroupData(
                        event.itemId,
                        "",
                        "",
                        event.data.asJsonObject.get("u").asJsonArray.map { it.asLong }
                    )
                )
            }
        }
    }
}
