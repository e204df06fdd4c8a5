/*
 * Serializable value holding three Long times and a segment list, plus a mutable nullable time
 * zone.
 */
package com.jalberix.bravaro.domain.entities

import java.io.Serializable
import java.util.SimpleTimeZone

data class VideoTimelineDomain(val updateTime: Long, val startTime: Long, val endTime: Long,
                               val timelineSegments: List<TimelineSegmentDomain>) : Serializable {
    /**
     * Declared in the body, so the data class's equals, hashCode, copy and toString ignore it.
     */
    var timeZone: SimpleTimeZone?= null
}
