/*
 * Serves as the remote video data source by forwarding each call to VideoFilesService together
 * with the server base URL, which is read from urlHelper on every call, and returns what unwrap
 * yields from the response.
 */
package video

import app.network.UrlHelper
import com.jalberix.bravaro.data.repository.video.VideoFilesData
import remote.client.ResponseHandler
import video2.VideoFilesService

/**
 * [VideoRemoteDataSource] over the video service client, for the units of the configured server.
 */
class VideoRemoteRepository(
    private val videoApi: VideoFilesService,
    private val urlHelper: UrlHelper
) : ResponseHandler(), VideoRemoteDataSource {

    /**
     * unitId must not be null: !! throws NullPointerException before any request is made;
     * timestamp is passed on as given, null included.
     */
    override fun getVideoLink(unitId: Long?, timestamp: Long?, channelNumber: Int, videoToken: String): String =
        videoApi.getPlaybackUrl(timestamp, urlHelper.getBaseUrl(), unitId!!, channelNumber, videoToken).unwrap()

    override fun getVideoFiles(unitId: Long, from: Long, to: Long, videoToken: String): List<VideoFilesData> =
        videoApi.getVideoFiles(urlHelper.getBaseUrl(), unitId, from, to, videoToken).unwrap()

    override fun saveVideoTag(
        unitId: Long,
        tag: String,
        channel: Int,
        latitude: Double,
        longitude: Double,
        quality: Int,
        videoToken: String
    ) {
        videoApi.addVideoEvent(urlHelper.getBaseUrl(), unitId, tag, channel, latitude, longitude, quality, videoToken).unwrap()
    }

    /**
     * Passes the file names and channel to the service's updateVideoFiles call and discards the
     * unwrapped result.
     */
    override fun deleteVideoFiles(fileNames: List<String>, channelNumber: Long, videoToken: String) {
        videoApi.updateVideoFiles(urlHelper.getBaseUrl(), fileNames, channelNumber, videoToken).unwrap()
    }
}
