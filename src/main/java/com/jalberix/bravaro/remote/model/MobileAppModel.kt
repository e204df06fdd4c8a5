/*
 * Mobile app entry held in Item.mobileAppsModels, where Gson maps short keys onto nullable
 * properties. Custom properties nest under cp and settings under as. Note that registrationId is
 * read from key uid.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

class MobileAppModel(
    @SerializedName("id")
    var id : Long? = null,

    @SerializedName("n")
    var name : String? = null,

    @SerializedName("uid")
    var registrationId : String? = null,

    @SerializedName("cp")
    var customProperty : MobileAppCustomProperty? = null,

    @SerializedName("as")
    var appSettings : MobileAppSettings? = null,

    @SerializedName("e")
    var e : Int? = null
)
