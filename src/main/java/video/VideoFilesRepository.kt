/*
 * Implements VideoRepository by forwarding each call to VideoRemoteDataSource. Some calls go under
 * other names: requestVideo maps to saveVideoTag, and getVideoUrl maps to getVideoLink. Only
 * getVideoFiles changes the data, turning the remote records into domain objects.
 */
package video

import app.api.VideoRepository
import com.jalberix.bravaro.domain.entities.video.VideoFilesDomain

class VideoFilesRepository(
        private val videoRemote: VideoRemoteDataSource
) : VideoRepository {
    override fun deleteVideoFiles(fileNames: List<String>, id: Long, token: String) {
        videoRemote.deleteVideoFiles(fileNames, id, token)
    }

    override fun requestVideo(unitId: Long, tag: String, channel: Int, latitude: Double, longitude: Double, quality: Int
                              , videoToken: String) {
        videoRemote.saveVideoTag(unitId, tag, channel, latitude, longitude, quality, videoToken)
    }

    override fun getVideoUrl(unitId: Long?, timestamp: Long?, channel: Int, videoToken: String): String =
            videoRemote.getVideoLink(unitId, timestamp, channel, videoToken)

    /**
     * Mapping runs per element, so an empty remote result gives an empty list.
     */
    override fun getVideoFiles(unitId: Long, from: Long, to: Long, token: String): List<VideoFilesDomain> =
            videoRemote.getVideoFiles(unitId, from, to, token).toVideoFilesDomainList()
}
