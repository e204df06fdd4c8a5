/*
 * Mutable holder whose properties are all nullable and default to null, so an instance can be
 * built from any subset of values and filled in later through the var setters.
 */
package com.jalberix.bravaro.data.model.item

class MobileAppData(
        var id: Long? = null,
        var name: String? = null,
        var registrationId: String? = null,
        var e: Int? = null,
        var userId: Long? = null,
        var userName: String? = null,
        var sl: Int? = null,
        var soundName: String? = null,
        var appId: String? = null,
        var device: String? = null,
        var pushType: String? = null,
        var urlHash: Int? = null,
        var deviceToken: String? = null,
        var isTutorial: Boolean? = null
) {

}
