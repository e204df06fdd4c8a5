/*
 * Declares the server calls the app makes for items, messages, sensors, events, data flags and
 * unit icons. Most methods take a server base endpoint, a JSON-encoded params string and a session
 * id sid, and return a Result holding the parsed data. The two methods that take a BatchBuilder
 * send nothing themselves: they add one call to that builder and return a BatchBuilder, so several
 * calls can be queued before the batch goes out. RemoteApiImpl implements every method.
 */
package app.remote

import app.access.ObjectType
import app.remote.parse.UnitsStatesResponse
import com.google.gson.Gson
import com.jalberix.bravaro.data.model.UnitIconData
import com.jalberix.bravaro.remote.item.ItemEventsResponse
import com.jalberix.bravaro.remote.item.ProfileType
import com.jalberix.bravaro.remote.model.Item
import com.jalberix.bravaro.remote.model.NotificationTemplate
import com.jalberix.bravaro.remote.model.Position
import com.jalberix.bravaro.remote.model.Sensor
import remote.batch.BatchBuilder
import remote.client.Result

interface RemoteApi {
    fun searchItems(endpoint: String, paramsJson: String, sid: String): Result<List<Item>>

    fun countItems(endpoint: String, paramsJson: String, sid: String): Result<Int>

    /**
     * The Long is a resource id; the implementation keeps only the templates that
     * parseTemplatesForResource finds for that id.
     */
    fun loadNotificationTemplates(items: Long, endpoint: String, paramsJson: String, sid: String): Result<List<NotificationTemplate>>

    fun loadAvlEvents(endpoint: String, sid: String): Result<ItemEventsResponse>

    fun getHwTypes(endpoint: String, paramsJson: String, sid: String): Result<String>

    fun searchItemsList(endpoint: String, paramsJson: String, sid: String): Result<List<Item>>

    /**
     * The result groups the returned items by their ObjectType.
     */
    fun loadDataFlagItems(endpoint: String, paramsJson: String, sid: String): Result<Map<ObjectType, List<Item>>>

    fun searchItemsByFilter(endpoint: String, paramsJson: String, sid: String): Result<List<Item>>

    fun loadMessages(endpoint: String, paramsJson: String, sid: String): Result<List<Position>>

    fun loadProfileTypes(endpoint: String, paramsJson: String, sid: String): Result<List<ProfileType>>

    /**
     * Returns the state of units as a UnitsStatesResponse.
     */
    fun checkUpdates(endpoint: String, paramsJson: String, sid: String): Result<UnitsStatesResponse>

    fun loadSensors(units: Long, endpoint: String, paramsJson: String, sid: String): Result<List<Sensor>>

    fun updateItemProperty(endpoint: String, paramsJson: String, sid: String): Result<Unit>

    fun updateVideoSettings(apiUrl: String, paramsJson: String, sid: String): Result<Unit>

    /**
     * target and groups default to null, so callers may pass only the lists of units to add and
     * remove.
     */
    fun changeDataFlags(builder: BatchBuilder, addUnits: List<Long>, removeUnits: List<Long>, target: List<Long>? = null, groups: List<Long>? = null, hostUrl: String, gson: Gson): BatchBuilder

    /**
     * Adds one custom property write (key and value) for itemId to the batch.
     */
    fun addCustomProperty(builder: BatchBuilder, itemId: Long, key: String, value: String, gson: Gson): BatchBuilder

    // The icons of the server's icon library [libId] (their images are under avl_library_image/[libId])
    fun loadUnitIcons(endpoint: String, libId: Int, sid: String): Result<List<UnitIconData>>
}
