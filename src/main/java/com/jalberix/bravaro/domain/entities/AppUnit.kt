/*
 * Describes a single unit as one data record. Its identity, phone numbers, icon, counters,
 * position, sensors and profile fields must be given when it is built. Its trailer, parameters,
 * custom and admin fields, addresses, video data, attached drivers and feature flags have
 * defaults, and because they are var they can be filled in afterwards.
 */
package com.jalberix.bravaro.domain.entities

import app.core.Named

/**
 * Being a data class, equality, hashCode and copy cover every constructor property, so values set
 * later through the var fields count in comparisons. The name property overrides the member
 * declared by Named.
 */
data class AppUnit(
        val id: Long,
        val uid: String?,
        override val name: String,
        val hardware: Long?,
        val firstPhoneNumber: String?,
        val secondPhoneNumber: String?,
        val iconUrl: String?,
        val changeIconCounter: Int?,
        val userAccessLevel: Long?,
        val measureSystem: Int?,
        val userMeasureSystem: Int?,
        val position: Position?,
        val mileageCounter: Long?,
        val engineHoursCounter: Long?,
        val gprsCounter: Long?,
        val sensor: MutableList<Sensor>?,
        val profileFields: MutableList<ProfileField>?,
        var trailer: List<Pair<String, String>>? = null,
        var parameters: MutableList<Parameter>? = null,
        var customFields: Map<Long, Pair<String, String>>? = null,
        var adminFields: Map<Long, Pair<String, String>>? = null,
        val isIconRotate: Int? = null,
        var address: MutableList<Address>? = null,
        var showDirection: Boolean = false,
        var hasCommands: Boolean = false,
        var hasReportTemplates: Boolean = false,
        val serverTime: ServerTime? = null,
        val connectionStatus: Int? = null,
        var lastUpdate: Long? = null,
        var videoSettings: MutableList<Triple<Int, Int, String>>? = null,
        var videoCommands: MutableList<String>? = null,
        var videoTimeline: VideoTimelineDomain? = null,
        var attachedDrivers: MutableList<Driver>? = null
) : Named()
