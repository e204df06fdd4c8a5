/*
 * Sorts a batch of item events by which session id set contains each item id, hands each event to
 * the collector for that object type, and gathers the collectors' output into one EventsResult.
 * Events whose id appears in no set are read as user-service feature updates. Collectors are
 * created lazily, but all of them are created by the time the result is built.
 */
package app.remote.parse

import app.access.ObjectType
import app.item.repository.EventsResult
import app.json.parseFeatures
import com.google.gson.Gson
import com.jalberix.bravaro.data.model.UserServicesData
import com.jalberix.bravaro.remote.model.ItemEvent

internal class ItemEventRouter(
    private val sessionIds: Map<ObjectType, Set<Long>>,
    private var eventSeq: Long,
    private val gson: Gson
) {
    private val groupHandler by lazy { ItemUpdateCollector(gson) }
    private val unitHandler by lazy { UserUpdateCollector(gson) }
    private val itemCollector by lazy { ItemEventCollector(gson) }
    private val userHandler by lazy { ResourceUpdateParser(gson) }

    fun buildResult(events: List<ItemEvent>, endpoint: String): EventsResult {
        // Each unmatched event overwrites this, so only the last one's parse result, possibly
        // null, ends up in the result.
        var userServicesData: UserServicesData? = null
        events.forEach { event ->
            when (findSessionOwner(event)) {
                ObjectType.AVL_UNIT_GROUP -> collectItem(event)
                ObjectType.AVL_UNIT -> handleGroup(event, endpoint)
                ObjectType.AVL_RESOURCE -> event.data?.takeIf { it.isJsonObject }?.let { data ->
                    userHandler.applyUpdate(
                        event.itemId,
                        data.asJsonObject
                    )
                }
                ObjectType.USER -> event.data?.takeIf { it.isJsonObject }?.let { data -> unitHandler.applyUpdate(event.itemId, data.asJsonObject) }
                else -> userServicesData = parseUserServices(event)
            }
        }
        // eventSeq is returned exactly as given to the constructor.
        return EventsResult(
            units = unitHandler.user,
            resources = userHandler.getResource(),
            groups = groupHandler.units,
            eventSeq = eventSeq,
            deletedUnits = groupHandler.removedIds,
            deletedGroups = itemCollector.deletedIds,
            groupUpdates = itemCollector.groupUpdates,
            userServices = userServicesData
        )
    }

    private fun findSessionOwner(event: ItemEvent): ObjectType? = sessionIds.entries
        .firstOrNull { event.itemId in it.value }
        ?.key

    private fun parseUserServices(event: ItemEvent): UserServicesData? {
        val data = event.data
        if (data == null || !data.isJsonObject) return null
        val parser = Gson()
        val json = data.asJsonObject
        val features = parseFeatures(parser, json)
        // Services data is built only when both isUnlim and allowedServices were parsed; otherwise
        // null.
        return if (features.isUnlim != null && features.allowedServices != null) {
            with(BravaroMappers) { features.toUserServicesData() }
        } else {
            null
        }
    }

    private fun collectItem(event: ItemEvent) {
        itemCollector.collect(event)
    }

    private fun handleGroup(event: ItemEvent, endpoint: String) {
        groupHandler.handleEvent(event, endpoint)
    }
}
