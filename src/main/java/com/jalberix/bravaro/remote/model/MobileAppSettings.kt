/*
 * Settings nested under key as in MobileAppModel. Note that pushType is read from JSON key type.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

class MobileAppSettings {

    @SerializedName("appid")
    var appId : String? = null

    @SerializedName("device")
    var device : String? = null

    @SerializedName("type")
    var pushType : String? = null
}
