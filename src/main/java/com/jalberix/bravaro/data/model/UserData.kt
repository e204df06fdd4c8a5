/*
 * Stores a user's values in the fields map inherited from ItemData, keyed by Field, and reads them
 * back through typed getters that cast each entry. The constructors fill the map through private
 * setters, while resourceId and userServicesData live outside it as plain properties.
 */
package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.data.model.item.ItemData
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.model.item.UserPropertyData

class UserData : ItemData {
    /**
     * The custom setter only stores the value; a null services argument to the full constructor
     * becomes a fresh default instance here.
     */
    var userServicesData: UserServicesData = UserServicesData()
        set(value) {
            field = value
        }

    /**
     * Names the seven Field keys that the full constructor fills.
     */
    override val availableFields = setOf(
        Field.ID,
        Field.NAME,
        Field.MEASURE_SYSTEM,
        Field.PROPERTY,
        Field.USER_ACCESS_LEVEL,
        Field.MOBILE_APP,
        Field.CAN_CHANGE_PASSWORD
    )

    var resourceId: Long = 0

    /**
     * A null property becomes an empty UserPropertyData, while a null mobileApps is stored as
     * null.
     */
    constructor(
        id: Long,
        resourceId: Long,
        name: String,
        measureUser: Int,
        property: UserPropertyData? = null,
        services: UserServicesData? = null,
        userAccessLevel: Long = 1L,
        mobileApps: List<MobileAppData>? = null,
        canChangePassword: Boolean
    ) {
        setId(id)
        this.resourceId = resourceId
        setName(name)
        setProperty(property ?: UserPropertyData())
        setMeasureUser(measureUser)
        setUserAccessLevel(userAccessLevel)
        setMobileApps(mobileApps)
        this.userServicesData = services ?: UserServicesData()
        setCanChangePassword(canChangePassword)
    }

    /**
     * Stores only ID and one other entry, so getters that use !! on a missing key, such as name or
     * measureUser, throw NullPointerException.
     */
    constructor(id: Long, field: Field, value: Any) {
        setId(id)
        this.put(field, value)
        fields[field] = value
    }

    /**
     * A missing or null entry reads as true.
     */
    val canChangePassword: Boolean
        get() = (fields[Field.CAN_CHANGE_PASSWORD] as Boolean?) ?: true

    val id: Long
        get() = fields[Field.ID]!! as Long

    val measureUser: Int
        get() = fields[Field.MEASURE_SYSTEM]!! as Int

    /**
     * Unchecked cast; returns null when no apps were stored.
     */
    val mobileApps: List<MobileAppData>?
        get() = fields[Field.MOBILE_APP] as List<MobileAppData>?

    val name: String
        get() = fields[Field.NAME]!! as String

    /**
     * When the entry is absent, each call returns a new empty UserPropertyData without storing it.
     */
    val property: UserPropertyData
        get() = (fields[Field.PROPERTY] as UserPropertyData?) ?: UserPropertyData()

    val userAccessLevel: Long
        get() = fields[Field.USER_ACCESS_LEVEL]!! as Long

    private fun setCanChangePassword(canChangePassword: Boolean) {
        fields.put(Field.CAN_CHANGE_PASSWORD, canChangePassword)
    }

    private fun setId(id: Long) {
        fields.put(Field.ID, id)
    }

    private fun setMeasureUser(measureUser: Int) {
        fields.put(Field.MEASURE_SYSTEM, measureUser)
    }

    private fun setMobileApps(mobileApps: List<MobileAppData>?) {
        fields.put(Field.MOBILE_APP, mobileApps)
    }

    private fun setName(name: String) {
        fields.put(Field.NAME, name)
    }

    private fun setProperty(property: UserPropertyData) {
        fields.put(Field.PROPERTY, property)
    }

    private fun setUserAccessLevel(userAccessLevel: Long) {
        fields.put(Field.USER_ACCESS_LEVEL, userAccessLevel)
    }
}
