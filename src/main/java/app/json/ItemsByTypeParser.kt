/*
 * Turns a JSON array response into items grouped by object type. An error from ErrorParser is
 * returned as is. Otherwise each element's "d" object goes through parseItem with the endpoint and
 * itemId. The result is filed under AVL_UNIT_GROUP when its cls equals that type's id, and under
 * AVL_UNIT in every other case.
 */
package app.json

import app.access.ObjectType
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.bravaro.remote.model.Item
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.Result

class ItemsByTypeParser(
    gson: Gson,
    private val endpoint: String,
    private val itemId: Long? = null
) : BaseResultParser<Map<ObjectType, List<Item>>>(gson) {

    private fun addItem(
        units: MutableMap<ObjectType, MutableList<Item>>,
        type: ObjectType,
        unit: Item
    ) {
        // The list for a type is created on first use, so types with no items never appear as
        // keys.
        if (!units.containsKey(type)) {
            units[type] = mutableListOf()
        }
        units[type]!!.add(unit)
    }

    override fun parse(json: JsonElement?): Result<Map<ObjectType, List<Item>>> {
        var error = ErrorParser.parseError(json)
        if (error != null) {
            return Result(error)
        }

        val items = mutableMapOf<ObjectType, MutableList<Item>>()
        // json is only non-null here because the error check above has already run; an element
        // that is not an object makes asJsonObject throw.
        for (item in json!!.asJsonArray) {
            val d = item.asJsonObject["d"]

            // Elements whose "d" is JSON null add nothing.
            if (!d.isJsonNull) {
                val unit = parseItem(gson, d.asJsonObject, endpoint, itemId)

                when (unit.cls) {
                    ObjectType.AVL_UNIT.id -> {
                        addItem(items, ObjectType.AVL_UNIT, unit)
                    }
                    ObjectType.AVL_UNIT_GROUP.id -> {
                        addItem(items, ObjectType.AVL_UNIT_GROUP, unit)
                    }
                    else -> {
                        // Any cls value other than the two known ids is grouped as AVL_UNIT.
                        addItem(items, ObjectType.AVL_UNIT, unit)
                    }
                }

            }
        }

        return Result(items)
    }
}
