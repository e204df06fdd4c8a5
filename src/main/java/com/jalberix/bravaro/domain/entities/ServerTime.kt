package com.jalberix.bravaro.domain.entities

import java.util.SimpleTimeZone

/**
 * Represents server time domain entity; [time] is in seconds
 */
class ServerTime(val time: Long, val timeZone: SimpleTimeZone) {

    val timeInMs: Long = time * 1000L
}
