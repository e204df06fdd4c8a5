package video2

import com.jalberix.bravaro.data.repository.video.VideoFilesData
import remote.client.Result

interface VideoFilesService {
    fun getVideoFiles(unitId: String, intervalFrom: Long, intervalTo: Long, flags: Long, sessionId: String): Result<List<VideoFilesData>>
    fun getPlaybackUrl(fileId: Long?, timestamp: String, startPosition: Long, flags: Int, sessionId: String): Result<String?>
    fun addVideoEvent(
        fileId: String,
        timestamp: Long,
        sessionId: String?,
        durationMillis: Int,
        latitude: Double,
        longitude: Double,
        flags: Int,
        message: String?
    ): Result<Unit?>
    fun updateVideoFiles(unitId: String, fileIds: List<String>, timestamp: Long, sessionId: String): Result<Unit?>
}
