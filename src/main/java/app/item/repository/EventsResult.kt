package app.item.repository

import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.model.UserData
import com.jalberix.bravaro.data.model.UserServicesData
import com.jalberix.bravaro.data.model.item.UnitData

/**
 * What one poll of the avl events brought: the changed user, resource and units, the deleted ids and the new event
 * sequence. Built by ItemEventRouter under its argument names, read by DataSyncManager under the names below.
 */
class EventsResult(
    units: UserData?,
    resources: ResourceData?,
    groups: List<UnitData>,
    eventSeq: Long,
    deletedUnits: List<Long>,
    deletedGroups: List<Long>,
    groupUpdates: List<GroupData>,
    val userServices: UserServicesData?
) {
    /** The user's changes. */
    val userData: UserData? = units

    /** The changes of the user's resource: notifications, access, geofences and their groups, report templates, drivers. */
    val bulkData: ResourceData? = resources

    /** The changed units. */
    val units: List<UnitData> = groups

    /** The sequence number of the events. */
    val syncStamp: Long = eventSeq

    /** The units deleted from the session. */
    val removedUnitIds: List<Long> = deletedUnits

    /** The items whose deletion the collector of items reported. */
    val replacedUnitIds: List<Long> = deletedGroups

    /** The changed unit groups. */
    val groups: List<GroupData> = groupUpdates
}
