/*
 * Builds the JSON request bodies for notification templates, their messages and mobile app
 * registrations, sends them through the Bravaro API or the batch client, and turns the unwrapped
 * responses into data models. Each public call needs the base URL from UrlHelper and the session
 * id passed in as sid. Template changes read the stored template first. They pass its actions
 * through fillActions and rebuild the full body in buildUpdateRequest, so fields the caller does
 * not touch are sent back unchanged. Message loading sends one batch call per message id and
 * matches the responses back by position.
 */
package app.notification.mapper

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.bravaro.remote.model.NotificationMessage
import app.remote.parse.BravaroMappers.toMobileAppData
import app.remote.parse.BravaroMappers.toNotificationDataFromDetailed
import remote.client.BaseResultParser
import remote.client.ResponseHandler
import remote.client.Result
import remote.client.ErrorParser.parseError
import remote.batch.BatchBuilder
import remote.batch.BatchClient
import app.notification2.CommandType
import app.notification2.NotificationRemoteSource
import app.notification2.addRegisterEventRequest
import app.notification2.removeRegisterEventRequest
import app.request.ObjectFields
import bravaro.api.BravaroApi
import app.network.UrlHelper

/**
 * Remote source for notifications. The class keeps no mutable state of its own. Every method
 * builds a fresh JSON body, and errors come out of the inherited unwrap.
 */
class NotificationRepository(
    private val notificationApi: BravaroApi,
    private val batchApi: BatchClient,
    private val urlHelper: UrlHelper
) : ResponseHandler(), NotificationRemoteSource {

    /**
     * Sends one "col" spec for the single unit. It asks for no item limit (-1) and only the
     * notification fields, then flattens the notifications of every returned ResourceData into one
     * list. Entries whose notifications are null are skipped, so an empty response gives an empty
     * list.
     */
    override fun getNotificationsRemote(unitId: Long, sid: String): List<NotificationData> {
        val params = JsonObject().apply {
            addProperty("type", "col")
            addProperty("max_items", -1)
            add("data", JsonArray().apply { add(unitId) })
            addProperty("mode", 1)
            addProperty("flags", ObjectFields.NOTIFICATIONS.value)
        }
        val body = JsonObject().apply {
            add("spec", JsonArray().apply { add(params) })
        }
        // fold starts from one mutable list and appends into it, so the order follows the returned
        // resources.
        return unwrap(
            notificationApi.updateDataFlags(unitId, urlHelper.getBaseUrl(), body.toString(), sid)
        )
            .fold(mutableListOf<NotificationData>()) { result, resourceData: ResourceData ->
                resourceData.notifications?.let {
                    result.addAll(it)
                }
                result
            }
    }

    override fun getDetailedTemplates(
        itemId: Long,
        notificationIds: List<Long>,
        sid: String
    ): List<NotificationTemplateDetailed> {
        return loadTemplates(itemId, notificationIds, sid)
    }

    /**
     * Sends the item id with the requested notification ids in "col". The list comes back exactly
     * as unwrap returns it, and an empty id list still sends an empty array.
     */
    private fun loadTemplates(itemId: Long, notificationIds: List<Long>, sid: String) =
        JsonObject().apply {
            addProperty("itemId", itemId)
            add("col", JsonArray().apply {
                notificationIds.forEach { add(it) }
            })
        }.let {
            unwrap(
                notificationApi.getNotificationData(
                    urlHelper.getBaseUrl(),
                    it.toString(),
                    sid
                )
            )
        }

    override fun saveDetailedTemplate(
        itemId: Long,
        templateId: Long,
        notificationData: NotificationTemplateDetailed,
        sid: String
    ) {
        // Actions are rewritten before the body is built, so the stored template carries the
        // mobile app id in every matching "mobile_apps" action.
        notificationData.actions = fillActions(notificationData.actions, templateId)
        // The resource id is forced to itemId. This makes the converted NotificationData, and with
        // it the "itemId" field of the request, match the item being saved.
        notificationData.let { template ->
            template.resourceId = itemId
            val request = buildUpdateRequest(
                template,
                template.toNotificationDataFromDetailed()
            )
            request.addProperty("callMode", "update")
            // A failed update is printed and swallowed, so callers of this method see no exception
            // from the request.
            try {
                unwrap(
                    notificationApi.updateNotification(
                        urlHelper.getBaseUrl(),
                        request.toString(),
                        sid
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * @param itemId resource id for notification.
     * @param templateId id added to the Bravaro list of the mobile app actions.
     */
    override fun createNotification(
        itemId: Long,
        templateId: Long,
        notificationData: NotificationData,
        sid: String
    ) {
        // first() throws NoSuchElementException if the server returns no template for this
        // notification id.
        val oldTemplate = loadTemplates(
            itemId,
            listOf(notificationData.id),
            sid
        ).first()
        val oldActions = oldTemplate.actions
        val newActions = notificationData.actions

        // Actions are compared by their string form. Example: if the new actions contain the
        // command value and the stored ones do not, isAddEvent is true and the register request is
        // added to the stored actions. The reverse case removes it. When both or neither contain
        // it, neither branch runs.
        val command = CommandType.REGISTER_EVENT_FOR_UNIT
        val isAddEvent = newActions.toString().contains(command.value)
                && !oldActions.toString().contains(command.value)
        val isRemoveEvent = !newActions.toString().contains(command.value)
                && oldActions.toString().contains(command.value)
        when {
            isAddEvent -> oldActions.addRegisterEventRequest()
            isRemoveEvent -> oldActions.removeRegisterEventRequest()
        }
        // The outgoing actions come from the stored template after the add/remove step, not from
        // the caller's actions, and then get the mobile app id through fillActions.
        notificationData.actions = fillActions(oldTemplate.actions, templateId)
        val request = buildUpdateRequest(oldTemplate, notificationData)
            .apply { addProperty("callMode", "update") }
        unwrap(
            notificationApi.updateNotification(
                urlHelper.getBaseUrl(),
                request.toString(),
                sid
            )
        )
    }

    /**
     * Name, units, trigger and actions come from the notification. Every other field is copied
     * from the stored template so the update does not reset them. The caller adds "callMode".
     */
    private fun buildUpdateRequest(
        oldTemplate: NotificationTemplateDetailed,
        notification: NotificationData
    ): JsonObject {
        return JsonObject().apply {
            addProperty("itemId", notification.resourceId)
            addProperty("id", notification.id)
            addProperty("n", notification.name)
            add("un", JsonArray().apply {
                notification.itemsIds.forEach { add(it) }
            })
            add("trg", JsonObject().apply {
                addProperty("t", notification.controlType)
                // The let { it } blocks return the value unchanged, so the JsonElement is added as
                // is.
                add("p", notification.controlParameters.let { it })
            })
            add("act", notification.actions.let { it })
            addProperty("txt", oldTemplate.text)
            addProperty("ta", oldTemplate.activationTime)
            addProperty("td", oldTemplate.deactivationTime)
            addProperty("tz", oldTemplate.timezone)
            addProperty("la", oldTemplate.language)
            addProperty("ma", oldTemplate.maxAlarmCount)
            add("sch", oldTemplate.timeLimitation.let { it })
            add("ctrl_sch", oldTemplate.maxAlarmCountInterval.let { it })
            addProperty("fl", oldTemplate.flags)
            addProperty("mast", oldTemplate.minDurationAlertState)
            addProperty("mpst", oldTemplate.minDurationPreviousState)
            addProperty("cdt", oldTemplate.timeOfAlarm)
            addProperty("mmtd", oldTemplate.maxTimeBetween)
            addProperty("cp", oldTemplate.periodOfControl)
        }
    }

    /**
     * Adds [id] to the Bravaro app list of every "mobile_apps" action.
     */
    override fun fillActions(oldAction: JsonArray, id: Long) = JsonArray().also {
        for (item in oldAction) {
            var actionItem = item
            if (item.isJsonObject) {
                val action = item.asJsonObject
                if (action.has("t") &&
                    action["t"].asString == "mobile_apps" &&
                    action.has("p") &&
                    action["p"].asJsonObject.has("apps")) {
                    val params = action["p"].asJsonObject
                    val apps = action["p"].asJsonObject["apps"].asString
                    val jsonApps = JsonParser().parse(apps)
                    if (jsonApps is JsonObject) {
                        if (jsonApps.asJsonObject.has("Bravaro")) {
                            val jsonAppsItems = jsonApps.asJsonObject["Bravaro"].asJsonArray
                            // The contains check stops the same id from being added twice when
                            // this runs again on saved actions.
                            if (!jsonAppsItems.contains(JsonPrimitive(id))) {
                                jsonAppsItems.add(id)
                            }
                            // "apps" stays a JSON-encoded string, not a nested object, so the
                            // array is written back with toString().
                            params.remove("apps")
                            val newApps = JsonObject().apply { add("Bravaro", jsonAppsItems) }.toString()
                            params.addProperty("apps", newApps)
                            if (!params.has("store_msg")) {
                                params.addProperty("store_msg", "1")
                            }
                            action.remove("p")
                            action.add("p", params)
                            actionItem = action
                        }
                    }
                }
            }
            it.add(actionItem)
        }
    }

    /**
     * Sends a full body with callMode "create". Name, text, activation time, units, trigger and
     * actions come from the notification, and timezone and language from the arguments. Both
     * schedules are zeroed, most numeric fields are 0, and mmtd and cp are 3600.
     */
    override fun updateNotification(
        notificationData: NotificationData,
        lang: String,
        currentTimezone: Int,
        sid: String
    ) {
        val body = JsonObject().apply {
            addProperty("itemId", notificationData.resourceId)
            addProperty("id", notificationData.id)
            addProperty("n", notificationData.name)
            addProperty("txt", notificationData.text)
            addProperty("ta", notificationData.activationTime)
            addProperty("td", 0)
            addProperty("tz", currentTimezone)
            addProperty("la", lang)
            addProperty("ma", 0)
            add("sch", JsonObject().apply {
                addProperty("f1", 0)
                addProperty("f2", 0)
                addProperty("t1", 0)
                addProperty("t2", 0)
                addProperty("m", 0)
                addProperty("y", 0)
                addProperty("w", 0)
            })
            add("ctrl_sch", JsonObject().apply {
                addProperty("f1", 0)
                addProperty("f2", 0)
                addProperty("t1", 0)
                addProperty("t2", 0)
                addProperty("m", 0)
                addProperty("y", 0)
                addProperty("w", 0)
            })
            add("un", JsonArray().apply {
                notificationData.itemsIds.forEach { add(it) }
            })
            add("trg", JsonObject().apply {
                addProperty("t", notificationData.controlType)
                add("p", notificationData.controlParameters)
            })
            add("act", notificationData.actions)
            addProperty("fl", 0)
            addProperty("mast", 0)
            addProperty("mpst", 0)
            addProperty("cdt", 0)
            addProperty("mmtd", 3600)
            addProperty("cp", 3600)
            addProperty("callMode", "create")
        }
        unwrap(
            notificationApi.updateNotification(
                urlHelper.getBaseUrl(),
                body.toString(),
                sid
            )
        )
    }

    /**
     * Every notification becomes a small delete body with only itemId, id and callMode. All of
     * them go out in one batch request.
     */
    override fun deleteTemplatesRemote(notificationData: List<NotificationData>, sid: String) {
        unwrap(
            batchApi.sendBatch(
                urlHelper.getBaseUrl(),
                notificationApi.updateNotifications(notificationData.map {
                    JsonObject().apply {
                        addProperty("itemId", it.resourceId)
                        addProperty("id", it.id)
                        addProperty("callMode", "delete")
                    }
                }),
                sid
            )
        )
    }

    /**
     * Queues one "messages/load_last" call per message id, in list order, each with its own
     * parser. The responses are read back by the same index. The result maps each message id to
     * its converted messages. A failed response gives an empty list for that id, and a null or
     * empty response list gives an empty map.
     */
    override fun getMessagesByIds(
        resourceId: Long,
        notificationId: Long,
        messageIds: List<Int>,
        timeFrom: Long,
        timeTo: Long,
        loadCount: Int,
        sid: String
    ): Map<Int, List<NotificationMessageData>> {
        val batchBuilder = BatchBuilder().apply {
            messageIds.forEach {
                addCall(
                    "messages/load_last",
                    buildQueryRequest(resourceId, it, timeFrom, timeTo, loadCount),
                    NotificationMessagesParser()
                )
            }
        }
        val result = unwrap(
            batchApi.sendBatch(
                url = urlHelper.getBaseUrl(),
                batchBuilder = batchBuilder,
                sid = sid
            )
        )
        return mutableMapOf<Int, List<NotificationMessageData>>().also { map ->
            val responseItems = result.responses
            // The loop runs over messageIds.size and indexes responses by that position. It relies
            // on the batch returning one response per queued call, in order.
            if (!responseItems.isNullOrEmpty()) {
                val size = messageIds.size
                for (messageIndex in 0 until size) {
                    val response = responseItems[messageIndex]
                    val items = if (response.isSuccess) {
                        // Only NotificationMessagesParser produces these values, so a successful
                        // value is the List<NotificationMessage> it returns.
                        response.value as List<NotificationMessage>
                    } else {
                        emptyList()
                    }
                    // The notification id is passed as userId to the converter.
                    map[messageIds[messageIndex]] = items.toNotificationMessageDataList(
                        userId = notificationId
                    )
                }
            }
        }
    }

    /**
     * lastTime is set to timeTo, and loadCount is used for both lastCount and loadCount.
     */
    private fun buildQueryRequest(
        resourceId: Long,
        messageFlag: Int,
        timeFrom: Long,
        timeTo: Long,
        loadCount: Int
    ): JsonObject {
        val params = JsonObject()
        params.addProperty("itemId", resourceId)
        params.addProperty("lastTime", timeTo)
        params.addProperty("lastCount", loadCount)
        // The message flag is OR-ed into a fixed base. Example: messageFlag 1 gives 0x1140001.
        // flagsMask is Integer.MAX_VALUE (0x7FFFFFFF), so all 31 low bits are compared.
        params.addProperty("flags", (0x1140000 or messageFlag))
        params.addProperty("flagsMask", Integer.MAX_VALUE)
        params.addProperty("loadCount", loadCount)
        return params
    }

    /**
     * The "enable" call sends only the ids and "e" as 1 or 0, so the rest of the template is left
     * as it is.
     */
    override fun updateNotificationState(
        notificationData: NotificationData,
        isEnabled: Boolean,
        sid: String
    ) {
        val body = JsonObject().apply {
            addProperty("itemId", notificationData.resourceId)
            addProperty("id", notificationData.id)
            addProperty("callMode", "enable")
            addProperty("e", if (isEnabled) 1 else 0)
        }
        unwrap(
            notificationApi.updateNotification(
                urlHelper.getBaseUrl(),
                body.toString(),
                sid
            )
        )
    }

    /**
     * With no id there is nothing to send. An empty MobileAppData comes back and no request is
     * made. Otherwise the app is sent with callMode "delete", and the response is converted back
     * to MobileAppData.
     */
    override fun updateMobileAppRemote(mobileApp: MobileAppData, sid: String): MobileAppData {
        if (mobileApp.id == null) {
            return MobileAppData()
        }
        val body = JsonObject().apply {
            addProperty("itemId", mobileApp.userId)
            addProperty("id", mobileApp.id)
            addProperty("callMode", "delete")
        }
        return unwrap(
            notificationApi.updateMobileApp(
                urlHelper.getBaseUrl(),
                body.toString(),
                sid
            )
        ).toMobileAppData()
    }

    /**
     * Deletes a single notification. The body holds only itemId, id and callMode "delete".
     */
    override fun deleteNotificationRemote(notificationData: NotificationData, sid: String) {
        val body = JsonObject().apply {
            addProperty("itemId", notificationData.resourceId)
            addProperty("id", notificationData.id)
            addProperty("callMode", "delete")
        }
        unwrap(
            notificationApi.updateNotification(
                urlHelper.getBaseUrl(),
                body.toString(),
                sid
            )
        )
    }

    /**
     * The same body serves both cases. A null id sends id 0 with callMode "create", and a set id
     * sends that id with "update". "uh" is written only when urlHash is non-null.
     */
    override fun createMobileAppRemote(mobileApp: MobileAppData, sid: String): MobileAppData {
        val body = JsonObject().apply {
            addProperty("n", mobileApp.name)
            addProperty("uid", mobileApp.registrationId)
            add("as", JsonObject().apply {
                addProperty("appid", mobileApp.appId)
                addProperty("type", mobileApp.pushType)
                addProperty("device", mobileApp.device)
            })
            add("cp", JsonObject().apply {
                addProperty("un", mobileApp.userName)
                addProperty("ui", mobileApp.userId)
                mobileApp.urlHash?.let {
                    addProperty("uh", it.toInt())
                }
            })
            // itemId is the user id, the same value written as "ui" under "cp".
            addProperty("itemId", mobileApp.userId)
            if (mobileApp.id == null) {
                addProperty("id", 0)
                addProperty("callMode", "create")
            } else {
                addProperty("id", mobileApp.id)
                addProperty("callMode", "update")
            }
        }
        return unwrap(
            notificationApi.updateMobileApp(
                urlHelper.getBaseUrl(),
                body.toString(),
                sid
            )
        ).toMobileAppData()
    }

    /**
     * Parses one batch response. A server error becomes an error Result. Otherwise the messages
     * come from data["messages"], but only when both "count" and "messages" are present. Each
     * entry needs a "p" object, and that object is deserialized with the inherited gson.
     */
    private class NotificationMessagesParser : BaseResultParser<List<NotificationMessage>>() {
        override fun parse(json: JsonElement?): Result<List<NotificationMessage>> {
            parseError(json)?.let {
                return Result(it)
            }
            // This line runs only after parseError returned null. Here json is assumed non-null
            // and an object.
            val data = json!!.asJsonObject
            val messages = mutableListOf<NotificationMessage>()
            if (data.has("count") && data.has("messages")) {
                val messagesArray = data["messages"].asJsonArray
                messagesArray.forEach { item ->
                    if (item.isJsonObject && item.asJsonObject.has("p")) {
                        val message = item.asJsonObject["p"].asJsonObject
                        messages.add(gson.fromJson(message, NotificationMessage::class.java))
                    }
                }
            }
            // A response that has no "count" or "messages" key, or no valid entries, gives a
            // successful empty list.
            return Result(messages)
        }
    }
}
