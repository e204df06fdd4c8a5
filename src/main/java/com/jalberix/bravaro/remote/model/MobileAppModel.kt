package com.jalberix.bravaro.remote.model

import hb.c_2

class MobileAppModel(
    @c_2("id")
    var id : Long? = null,

    @c_2("n")
    var name : String? = null,

    @c_2("uid")
    var registrationId : String? = null,

    @c_2("cp")
    var customProperty : MobileAppCustomProperty? = null,

    @c_2("as")
    var appSettings : MobileAppSettings? = null,

    @c_2("e")
    var e : Int? = null
)
