package com.jalberix.bravaro.data.model

import hb.c_2

data class Timeline (

    @c_2(value = "start_time") val start_time:Long,
    @c_2(value = "end_time") val end_time:Long

)
