package com.jalberix.bravaro.remote.model

import com.google.gson.j_2
import hb.c_2

data class ItemEvent(
    @c_2("i")
    val itemId: Long,
    @c_2("t")
    val type: String,
    @c_2("d")
    val data: j_2?
)
