package com.jalberix.bravaro.domain.entities

import java.util.SimpleTimeZone

/**
 * Represents server time domain entity; [time] is in seconds
 */
class ServerTime(val time: Long, val timeZone: SimpleTimeZone) {

    /**
     * Computed once at construction, e.g. time 1_700 gives 1_700_000; seconds beyond
     * Long.MAX_VALUE / 1000 overflow.
     */
    val timeInMs: Long = time * 1000L

    /** The time this server time stands for, in milliseconds. */
    fun now(): Long = timeInMs

    /** The time in seconds, as a copy of this server time takes it. */
    fun serverOffset(): Long = time

    fun serverZone(): SimpleTimeZone = timeZone
}
