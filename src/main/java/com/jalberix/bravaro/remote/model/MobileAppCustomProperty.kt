package com.jalberix.bravaro.remote.model

import hb.c_2

class MobileAppCustomProperty {

    @c_2("ui")
    var userId : Long? = null

    @c_2("un")
    var userName : String? = null

    @c_2("uh")
    var urlHash : Int? = null

    @c_2("sl")
    var sl : Int? = null

    @c_2("sn")
    var soundName : String? = null

}
