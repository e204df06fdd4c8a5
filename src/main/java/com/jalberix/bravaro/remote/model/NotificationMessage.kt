package com.jalberix.bravaro.remote.model

import hb.c_2

class NotificationMessage(
    @c_2("tm")
        var time : Long? = null,
    @c_2("text")
        var text : String? = null,
    @c_2("nf")
        var notificationName : String? = null,
    @c_2("uid")
        var unitId : Long? = null,
    @c_2("lon")
        var longitude : Double? = null,
    @c_2("lat")
        var latitude : Double? = null,
    @c_2("nid")
        var notificationId : Long? = null
)
