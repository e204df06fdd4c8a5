/*
 * Contract for the remote video backend: getting a link, listing files between from and to, saving
 * a tag, and deleting files, each call carrying a video token.
 */
package video

import com.jalberix.bravaro.data.repository.video.VideoFilesData

interface VideoRemoteDataSource {
    /**
     * This is the only method here that takes a nullable unitId, plus a nullable timestamp.
     */
    fun getVideoLink(unitId: Long?, timestamp: Long?, channelNumber: Int, videoToken: String): String
    fun getVideoFiles(unitId: Long, from: Long, to: Long, videoToken: String): List<VideoFilesData>
    fun saveVideoTag(unitId: Long, tag: String, channel: Int, latitude: Double, longitude: Double, quality: Int, videoToken: String)
    fun deleteVideoFiles(fileNames: List<String>, channelNumber: Long, videoToken: String)
}
