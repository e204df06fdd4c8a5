package com.jalberix.bravaro.remote.model

import hb.c_2

class MobileAppSettings {

    @c_2("appid")
    var appId : String? = null

    @c_2("device")
    var device : String? = null

    @c_2("type")
    var pushType : String? = null
}
