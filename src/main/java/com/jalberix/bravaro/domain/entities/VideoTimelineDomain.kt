/*
 * Holds a timeline's times and segments, plus an optional, settable time zone.
 */
package com.jalberix.bravaro.domain.entities

import java.util.SimpleTimeZone

data class VideoTimelineDomain(val updateTime: Long, val startTime: Long, val endTime: Long,
                               val timelineSegments: List<TimelineSegmentDomain>) {
    /**
     * As a body property, this is left out of equals and copy.
     */
    var timeZone: SimpleTimeZone?= null
}
