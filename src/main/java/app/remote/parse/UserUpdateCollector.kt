/*
 * Builds a single UserData from remote user update objects. applyUpdate records the user id,
 * decodes the object into a key map and sends each known key to a helper. The helpers create user
 * on the first write and update it after that. "prpu" merges properties field by field, "fl" sets
 * the password-change permission, "usnfu" appends notifications and "mappsu" replaces the mobile
 * app list. user persists across calls, and the id is used only when user is first created.
 */
package app.remote.parse

import app.json.parseMobileApp
import app.json.parseNotifications
import app.json.parseProperty
import app.remote.parse.BravaroMappers.toMobileAppData
import app.remote.parse.BravaroMappers.toUserPropertyData
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.bravaro.data.model.UserData
import com.jalberix.bravaro.data.model.UserNotificationModel
import com.jalberix.bravaro.data.model.item.ItemData
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.model.item.UserPropertyData

class UserUpdateCollector(private val gson: Gson) {

    /**
     * Set by applyUpdate; helpers read it only when they create user.
     */
    private var id = 0L

    /**
     * Stays null until a recognized key is handled; only this class assigns it.
     */
    var user: UserData? = null
        private set

    private fun updateCanChangePassword(canChange: Boolean) {
        id.let { userId ->
            if (user == null) user = UserData(userId, ItemData.Field.CAN_CHANGE_PASSWORD, canChange)
            else user?.put(ItemData.Field.CAN_CHANGE_PASSWORD, canChange)
        }
    }

    /**
     * With no stored property, the whole notification property is stored. Otherwise its
     * notifications are appended to the stored list with no de-duplication, and the cast requires
     * that list to be mutable.
     */
    private fun mergeNotifications(property: UserPropertyData) {
        id.let { userId ->
            if (user == null) user = UserData(userId, ItemData.Field.PROPERTY, property)
            else if (user?.get(ItemData.Field.PROPERTY) == null) user?.put(ItemData.Field.PROPERTY, property)
            else user?.property?.notifications?.addAll(property.notifications as MutableList<UserNotificationModel>)
        }
    }

    /**
     * Each update replaces the stored list with a one-element list rather than adding to it.
     */
    private fun updateMobileApps(mobileApps: MobileAppData) {
        id.let { userId ->
            if (user == null) user = UserData(userId, ItemData.Field.MOBILE_APP, listOf(mobileApps))
            else user?.put(ItemData.Field.MOBILE_APP, listOf(mobileApps))
        }
    }

    /**
     * Merges into an existing property in place through mergeFields; otherwise the incoming
     * property becomes the stored one.
     */
    private fun mergeProperty(property: UserPropertyData) {
        id.let { userId ->
            if (user == null) {
                user = UserData(userId, ItemData.Field.PROPERTY, property)
            } else {
                val outProperty: UserPropertyData =
                    (user?.get(ItemData.Field.PROPERTY) as? UserPropertyData)?.let { mergeFields(it, property) }
                        ?: property
                user?.put(ItemData.Field.PROPERTY, outProperty)
            }
        }
    }


    /**
     * Mutates and returns the stored property, so fields missing from the update keep their old
     * values.
     */
    private fun mergeFields(
        oldProperty: UserPropertyData,
        newProperty: UserPropertyData
    ): UserPropertyData {
        oldProperty.apply {
            newProperty.notNullFields.forEach {
                put(it.key, it.value!!)
            }
        }

        return oldProperty
    }

    private fun parseNotifications(notificationJson: JsonArray) =
        app.json.parseNotifications(notificationJson).toUserPropertyData()

    private fun parseMobileApps(mobileAppsJson: JsonArray) =
        parseMobileApp(mobileAppsJson)!!.toMobileAppData()

    private fun parseProperty(property: String) =
        parseProperty(gson, JsonParser().parse(property).asJsonObject).toUserPropertyData()

    /**
     * Keys other than "prpu", "fl", "usnfu" and "mappsu" are ignored.
     */
    fun applyUpdate(userId: Long, jo: JsonObject) {
        id = userId

        var type = UserEventMapTypeToken().type
        var userMap = gson.fromJson<Map<String, JsonElement>>(jo, type)

        userMap.forEach {
            val value = it.value
            when (it.key) {
                "prpu" -> mergeProperty(
                    parseProperty(value.asJsonObject.toString())
                )
                "fl" -> {
                    try {
                        // Password change is allowed when bit 2 is clear. Example: fl=5 gives 5
                        // and 2 = 0, so true; fl=3 gives 2, so false. A non-numeric value throws
                        // and is only printed.
                        updateCanChangePassword((value.asInt and 2) == 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "usnfu" -> mergeNotifications(
                    parseNotifications(value.asJsonArray)
                )
                "mappsu" -> updateMobileApps(
                    parseMobileApps(value.asJsonArray)
                )
            }
        }

    }
}
