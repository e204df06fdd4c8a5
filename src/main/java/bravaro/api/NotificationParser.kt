/*
 * Turns bravaro JSON into notification template objects. parseDetailedTemplates and
 * parseTemplatesForResource read an okhttp Response body, return an error Result when ErrorParser
 * finds one, and otherwise map the JSON with a fresh Gson. parseTemplatesForResource hands each
 * matching item to parseTemplates, which reads the item's unf object and sets resourceId on every
 * template.
 */
package bravaro.api

import app.json.mapIfPresent
import app.json.parseJson
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.bravaro.remote.model.NotificationTemplate
import okhttp3.Response
import remote.client.ErrorParser
import remote.client.Result

object NotificationParser {

    /**
     * A null result means el is not a JsonObject or has no unf key, while an empty unf object
     * gives an empty list.
     */
    fun parseTemplates(gson: Gson, el: JsonElement?, resId: Long): MutableList<NotificationTemplate>? {
        if (el is JsonObject && el.has("unf")) {
            val list = ArrayList<NotificationTemplate>()
            val jsonObject = el.asJsonObject.get("unf").asJsonObject
            // The keys of unf are dropped; only the values become templates, in the object's entry
            // order.
            for (entry in jsonObject.entrySet()) {
                val item = gson.fromJson(entry.value, NotificationTemplate::class.java)
                item.resourceId = resId
                list.add(item)
            }
            return list
        }
        return null
    }

    fun parseDetailedTemplates(response: Response): Result<List<NotificationTemplateDetailed>> {
        val g = Gson()
        val json = response.body?.let { parseJson(it) }
        ErrorParser.parseError(json)?.let { return Result(it) }

        val notifications = ArrayList<NotificationTemplateDetailed>()
        for (element in json!!.asJsonArray) {
            val item = g.fromJson(element, NotificationTemplateDetailed::class.java)
            notifications.add(item)
        }
        return Result(notifications.toList())
    }

    fun parseTemplatesForResource(resId: Long, response: Response): Result<List<NotificationTemplate>> {
        val g = Gson()
        val json = response.body?.let { parseJson(it) }
        ErrorParser.parseError(json)?.let { return Result(it) }

        val obj = json!!.asJsonObject
        val items = obj.mapIfPresent("items") {
            it.asJsonArray
        }!!
        val list = ArrayList<NotificationTemplate>()
        for (itemEl in items) {
            // Only items whose id equals resId contribute. With resId 7, an item with id 8 or with
            // no id is skipped, and several items with id 7 all add their templates.
            if (itemEl is JsonObject
                    && itemEl.has("id")
                    && itemEl.get("id").asLong == resId) {
                val tpl = parseTemplates(g, itemEl, resId)
                if (tpl != null) {
                    list += tpl
                }
            }
        }
        return Result(list)
    }

}
