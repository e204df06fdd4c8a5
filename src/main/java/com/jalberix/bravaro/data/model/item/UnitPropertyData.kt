/*
 * Keeps a unit's image rotation and video timeline in the inherited fields map, filled from the
 * constructor arguments.
 */
package com.jalberix.bravaro.data.model.item

import com.jalberix.bravaro.data.model.VideoTimelineModel

class UnitPropertyData(
        imageRotation: Int? = null,
        videoTimeline: VideoTimelineModel? = null
) : PropertyData() {

    override val availableFields = setOf(
            Field.IMAGE_ROTATION,
            Field.VIDEO_TIMELINE
    )

    /**
     * Accepts any stored Number, so 90L or 90.0 reads as 90, and 90.7 truncates to 90.
     */
    var imageRotation: Int?
        get() = (fields[Field.IMAGE_ROTATION] as? Number)?.toInt()
        set(value) { fields[Field.IMAGE_ROTATION] = value }

    var videoTimeline: VideoTimelineModel?
        get() = fields[Field.VIDEO_TIMELINE] as? VideoTimelineModel
        private set(value) { fields[Field.VIDEO_TIMELINE] = value }

    init {
        this.imageRotation = imageRotation
        this.videoTimeline = videoTimeline
    }
}
