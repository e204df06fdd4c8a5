/*
 * Converts video file records and their tags from data-layer types into domain types, field by
 * field. The list helpers map each element in order, and a file's tags go through the same tag
 * mapper.
 */
package video

import com.jalberix.bravaro.data.repository.video.VideoFilesData
import com.jalberix.bravaro.data.repository.video.VideoFilesTagsData
import com.jalberix.bravaro.domain.entities.video.VideoFilesDomain
import com.jalberix.bravaro.domain.entities.video.VideoFilesTagsDomain

fun VideoFilesData.toVideoFilesDomain(): VideoFilesDomain
        = VideoFilesDomain(url, tags.toVideoFilesTagsDomainList())

fun VideoFilesTagsData.toVideoFilesTagsDomain(): VideoFilesTagsDomain {
    // The arguments are positional, so their order must match the VideoFilesTagsDomain
    // constructor. Swapping two fields of the same type would still compile but would mix up the
    // values.
    return VideoFilesTagsDomain(
                            startTime,
                            type,
                            eventTime,
                            duration,
                            manual,
                            channelNumber,
                            dur,
                            size,
                            starred,
                            name
    )
}
/**
 * Accepts any Collection, while the tag helper accepts only a List. Both return a new list of the
 * same size.
 */
fun Collection<VideoFilesData>.toVideoFilesDomainList(): List<VideoFilesDomain> =
        map(VideoFilesData::toVideoFilesDomain)

fun List<VideoFilesTagsData>.toVideoFilesTagsDomainList(): List<VideoFilesTagsDomain> =
        map(VideoFilesTagsData::toVideoFilesTagsDomain)
