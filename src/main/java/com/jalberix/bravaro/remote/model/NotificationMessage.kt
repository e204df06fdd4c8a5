/*
 * Gson-mapped notification: time under tm, text, name under nf, unit id under uid, coordinates,
 * and notification id under nid. Every field is nullable with a null default, so a missing key
 * leaves it null.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

class NotificationMessage(
    @SerializedName("tm")
        var time : Long? = null,
    @SerializedName("text")
        var text : String? = null,
    @SerializedName("nf")
        var notificationName : String? = null,
    @SerializedName("uid")
        var unitId : Long? = null,
    @SerializedName("lon")
        var longitude : Double? = null,
    @SerializedName("lat")
        var latitude : Double? = null,
    @SerializedName("nid")
        var notificationId : Long? = null
)
