/*
 * Holds one timeline segment as a start and end time pair, serializable via java.io.
 */
package com.jalberix.bravaro.domain.entities

data class TimelineSegmentDomain(val startTime: Long, val endTime: Long) : java.io.Serializable
