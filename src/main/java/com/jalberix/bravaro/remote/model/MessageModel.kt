package com.jalberix.bravaro.remote.model

import hb.c_2

class MessageModel(@c_2("t") val time: Long, @c_2("tp") val type: String) {
}
