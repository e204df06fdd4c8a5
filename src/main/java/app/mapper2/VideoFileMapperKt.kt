/*
 * Maps video file entities to models, taking event data from the first tag.
 */
package app.mapper2

import app.model.VideoFilesModel
import com.jalberix.bravaro.domain.entities.video.VideoFilesDomain

fun Collection<VideoFilesDomain>.toVideoFileModels() = map { it.toVideoFileModel() }
/**
 * tags must be non-empty, with the first tag's time, type, channel and duration set, or this
 * throws; a null url becomes empty.
 */
fun VideoFilesDomain.toVideoFileModel() =
    VideoFilesModel(
        url = url ?: "",
        eventTime = tags.first().eventTime!!,
        method = tags.first().type!!,
        channel = tags.first().channel!!,
        duration = tags.first().duration!!,
        eventName = tags.first().name
    )
