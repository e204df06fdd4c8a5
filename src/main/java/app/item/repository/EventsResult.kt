package app.item.repository

import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.model.UserData
import com.jalberix.bravaro.data.model.UserServicesData
import com.jalberix.bravaro.data.model.item.UnitData

/** What one poll of the avl events brought: the changed items, the deleted ids and the new event sequence. */
class EventsResult(
    val units: UserData?,
    val resources: ResourceData?,
    val groups: List<UnitData>,
    val eventSeq: Long,
    val deletedUnits: List<Long>,
    val deletedGroups: List<Long>,
    val groupUpdates: List<GroupData>,
    val userServices: UserServicesData?
)
