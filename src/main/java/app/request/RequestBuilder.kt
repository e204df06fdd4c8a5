/*
 * Builds Gson request specs that pick items either by an id collection or by type, each with a
 * numeric mode and a flags mask made by OR-ing bits from FieldGroup, UnitFields, ServiceFlags and
 * ObjectFields. The batch builders collect these specs into a JsonArray and leave out any spec
 * that is empty or has no "type" key.
 */
package app.request

import app.access.ObjectType
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * 1 | 2 | 16 | 1024 | 2097152 = 2098195; buildTypedRequest uses it as is, and buildItemRequest
 * uses it as the base of its mask.
 */
val defaultFlags: Long =
    FieldGroup.BASE.value or
        FieldGroup.CUSTOM_PROPERTIES.value or
        FieldGroup.IMAGE.value or
        UnitFields.CONNECTION_STATUS.value or
        UnitFields.LAST_MESSAGE.value

/**
 * 4096 | 512 | 1048576 = 1053184.
 */
val commandFlags: Long =
    UnitFields.SENSORS.value or
        UnitFields.COMMANDS.value or
        UnitFields.MESSAGE_PARAMS.value

/**
 * 1 | 2 | 2048 | 512 = 2563.
 */
val appFlags: Long =
    FieldGroup.BASE.value or FieldGroup.CUSTOM_PROPERTIES.value or
        ServiceFlags.MOBILE_APPS.value or ServiceFlags.NOTIFICATIONS.value

val reportFlags: Long =
    FieldGroup.BASE.value or ObjectFields.REPORT_TEMPLATES.value or ObjectFields.DRIVERS.value

private val imageFlags: Long =
    FieldGroup.BASE.value or FieldGroup.IMAGE.value

/**
 * Null or empty ids give an empty object with no "type" key. Any other input gives a mode 1
 * collection spec with imageFlags (17).
 */
fun buildListRequest(ids: List<Long>?): JsonObject {
    val list = JsonObject()
    if (!ids.isNullOrEmpty()) {
        list.addProperty("type", "col")
        list.addProperty("max_items", -1)
        val array = JsonArray()
        ids.forEach { id -> array.add(id) }
        list.add("data", array)
        list.addProperty("mode", 1)
        list.addProperty("flags", imageFlags)
    }
    return list
}

/**
 * A single-id spec in mode 0 that carries the widest mask in this file.
 */
fun buildItemRequest(id: Long): JsonObject {
    val list = JsonObject()
    list.addProperty("type", "col")
    list.addProperty("max_items", -1)
    val array = JsonArray()
    array.add(id)
    list.add("data", array)
    list.addProperty("mode", 0)
    list.addProperty(
        "flags",
        defaultFlags or
            commandFlags or
            UnitFields.RESTRICTED.value or
            FieldGroup.CUSTOM_FIELDS.value or
            FieldGroup.ADMIN_FIELDS.value or
            UnitFields.COUNTERS.value or
            UnitFields.PROFILE.value
    )
    return list
}

/**
 * Null ids request up to 100 items of type AVL_UNIT. An empty list gets only mode and flags and no
 * "type", so buildBatchRequest leaves it out.
 */
fun buildTypedRequest(ids: List<Long>?): JsonObject {
    val list = JsonObject()
    if (ids == null) {
        list.addProperty("type", "type")
        list.addProperty("data", ObjectType.AVL_UNIT.label)
        list.addProperty("max_items", 100)
    } else if (ids.isNotEmpty()) {
        list.addProperty("type", "col")
        list.addProperty("max_items", -1)
        val array = JsonArray()
        ids.forEach { id -> array.add(id) }
        list.add("data", array)
    }
    list.addProperty("mode", 1)
    list.addProperty("flags", defaultFlags)
    return list
}

/**
 * A mode 2 spec for one id, using the restricted, custom field, admin, counter and profile bits.
 */
fun buildCounterRequest(id: Long): JsonObject {
    val list = JsonObject()
    list.addProperty("type", "col")
    list.addProperty("max_items", -1)
    val array = JsonArray()
    array.add(id)
    list.add("data", array)
    list.addProperty("mode", 2)
    list.addProperty(
        "flags",
        UnitFields.RESTRICTED.value or
            FieldGroup.CUSTOM_FIELDS.value or
            FieldGroup.ADMIN_FIELDS.value or
            UnitFields.COUNTERS.value or
            UnitFields.PROFILE.value
    )
    return list
}

/**
 * A flags value of -1 sets every bit. Null or empty ids give an empty object.
 */
fun buildCountRequest(ids: List<Long>?): JsonObject {
    val list = JsonObject()
    if (!ids.isNullOrEmpty()) {
        list.addProperty("mode", 2)
        list.addProperty("type", "col")
        val array = JsonArray()
        list.addProperty("flags", -1)
        ids.forEach { id -> array.add(id) }
        list.add("data", array)
    }
    return list
}

/**
 * Adds the counts, typed and list specs in that order. someIds and countIds are joined with
 * duplicates kept, so [1] and [1, 2] give data [1, 1, 2].
 */
fun buildBatchRequest(
    typeIds: List<Long>?,
    someIds: List<Long>?,
    allIds: List<Long>?,
    countIds: List<Long>?,
): JsonArray {
    val typedRequest = buildTypedRequest(typeIds)
    val listRequest = buildListRequest(allIds)
    val counterIds = ArrayList<Long>()
    counterIds.addAll(someIds ?: ArrayList())
    counterIds.addAll(countIds ?: ArrayList())
    val countersRequest = buildCountRequest(counterIds)

    val batched = JsonArray()
    if (counterIds.isNotEmpty()) {
        batched.add(countersRequest)
    }
    if (typedRequest.has("type")) {
        batched.add(typedRequest)
    }
    if (!allIds.isNullOrEmpty()) {
        batched.add(listRequest)
    }

    return batched
}

/**
 * The item spec for idOne comes before the counter spec for idTwo. A null id adds nothing.
 */
fun buildPairRequest(idOne: Long?, idTwo: Long?): JsonArray {
    val oneRequest = idOne?.let(::buildItemRequest)
    val twoRequest = idTwo?.let(::buildCounterRequest)

    val batched = JsonArray()
    if (oneRequest?.has("type") == true) {
        batched.add(oneRequest)
    }
    if (twoRequest?.has("type") == true) {
        batched.add(twoRequest)
    }

    return batched
}
