/*
 * Gson-mapped custom properties of a mobile app: user id, user name, an integer urlHash, sl and a
 * sound name. Every field is optional and starts null.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

class MobileAppCustomProperty {

    @SerializedName("ui")
    var userId : Long? = null

    @SerializedName("un")
    var userName : String? = null

    @SerializedName("uh")
    var urlHash : Int? = null

    @SerializedName("sl")
    var sl : Int? = null

    @SerializedName("sn")
    var soundName : String? = null

}
