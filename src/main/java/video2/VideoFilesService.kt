/*
 * Declares the remote video operations: listing files in a time range, getting a playback URL,
 * adding an event tag and updating files by name. Each operation takes a base URL, an id and a
 * token and returns a Result.
 */
package video2

import com.jalberix.bravaro.data.repository.video.VideoFilesData
import remote.client.Result

interface VideoFilesService {
    fun getVideoFiles(baseUrl: String, id: Long, timeFrom: Long, timeTo: Long, token: String): Result<List<VideoFilesData>>
    fun getPlaybackUrl(time: Long?, baseUrl: String, id: Long, channel: Int, token: String): Result<String>
    fun addVideoEvent(
        baseUrl: String,
        id: Long,
        tag: String,
        channel: Int,
        eventTime: Double,
        startTime: Double,
        duration: Int,
        token: String
    ): Result<Unit>
    fun updateVideoFiles(baseUrl: String, fileNames: List<String>, id: Long, token: String): Result<Unit>
}
