/*
 * Builds video URLs and lists, deletes and requests unit video files. Every call takes a token
 * string, and getVideoUrl accepts a null unit id and timestamp.
 */
package app.api

import com.jalberix.bravaro.domain.entities.video.VideoFilesDomain

interface VideoRepository {

    fun getVideoUrl(unitId: Long?, timestamp: Long?, channel: Int, token: String): String

    fun getVideoFiles(targetId: Long, from: Long, to: Long, token: String): List<VideoFilesDomain>

    fun deleteVideoFiles(files: List<String>, targetId: Long, token: String)

    fun requestVideo(targetId: Long, mediaId: String, operatorId: Int, lat: Double, lng: Double, videoFormat: Int, token: String)
}
