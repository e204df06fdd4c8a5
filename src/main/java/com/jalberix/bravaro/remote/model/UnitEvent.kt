package com.jalberix.bravaro.remote.model

import hb.c_2

data class UnitEvent(
        @c_2("from")
        val from: Point? = null,

        @c_2("to")
        val to: Point? = null,

        @c_2("state")
        val state: Int? = null,

        val name: String? = null,

        val id: String? = null,

        val value: String? = null,

        @c_2("type")
        val type: Int? = null
)
