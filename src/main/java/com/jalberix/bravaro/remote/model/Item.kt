/*
 * Mutable holder for one item's data as the app uses it. Every property is nullable and starts as
 * null, so callers set only what they have and must null-check each value they read.
 */
package com.jalberix.bravaro.remote.model

import com.jalberix.bravaro.data.model.ParameterData
import com.jalberix.bravaro.remote.commands.Command

class Item {

    var id: Long?=null
    var cls: Int? = null
    var profileFields: Map<Int, ProfileField>? = null
    var name: String? = null
    /**
     * Custom and admin fields are keyed by a Long id, and each value holds a pair of two strings.
     */
    var customFields: Map<Long, Pair<String, String>>? = null
    var adminFields: Map<Long, Pair<String, String>>? = null
    var netConn: Int? = null
    var resourceId: Long? = null
    var measureSystem: Int? = null
    var iconUrl: String? = null
    var hardware: Long? = null
    var fl: Int? = null
    var userAccessLevel: Long? = null
    var uid: String? = null
    var videoParams: VideoParams? = null
    var changeIconCounter: Int? = null
    var firstPhoneNumber: String? = null
    var secondPhoneNumber: String? = null
    var mileageCounter: Long? = null
    var engineHoursCounter: Long? = null
    var gprsCounter: Long? = null
    var sensors: Map<Long, Sensor>? = null
    /**
     * Holds only the time and type of the latest message.
     */
    var lastMessage: MessageModel? = null
    var commands: List<Command>? =null
    var property: Property? = null
    var position: Position? = null
    var parameters: List<ParameterData>? = null
    var unitIds: List<Long>? = null
    var mobileAppsModels : Map<Long, MobileAppModel>? = null

}
