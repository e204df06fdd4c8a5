/*
 * Holds one video file tag's timing, type, channel, size, manual and starred values; every field
 * may be null.
 */
package com.jalberix.bravaro.domain.entities.video

class VideoFilesTagsDomain(
        val startTime: Long?,
        val type: String?,
        val eventTime: Long?,
        val duration: Long?,
        val manual: Int?,
        val channel: Int?,
        val dur: Long?,
        val size: Long?,
        val starred: Int?,
        val name: String?
)
