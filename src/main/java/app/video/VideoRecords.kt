package app.video

import com.jalberix.bravaro.domain.entities.video.VideoFilesDomain

/** A unit's recorded video files over a period, as the video repository lists them. */
typealias VideoRecords = List<VideoFilesDomain>
