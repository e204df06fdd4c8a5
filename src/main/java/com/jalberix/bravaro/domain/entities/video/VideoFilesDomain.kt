/*
 * Pairs a video file URL, which may be null, with its list of tag records.
 */
package com.jalberix.bravaro.domain.entities.video

class VideoFilesDomain(
        val url: String?,
        val tags: List<VideoFilesTagsDomain>
)
