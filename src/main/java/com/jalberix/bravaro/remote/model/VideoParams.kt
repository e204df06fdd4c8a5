package com.jalberix.bravaro.remote.model

import hb.c_2

data class VideoParams (

        @c_2("status_flags")
        var statusFlags: Int? = null

)
