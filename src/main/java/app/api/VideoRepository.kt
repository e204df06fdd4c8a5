package app.api

import com.jalberix.bravaro.domain.entities.video.VideoFilesDomain

interface VideoRepository {

    fun getMediaFilesUrl(unitId: Long?, timestamp: Long, channel: Int, token: String): String

    fun getMediaItemByUserId(targetId: Long, from: Long, to: Long, token: String): MutableList<VideoFilesDomain>

    fun deleteMediaFile(files: List<String>, targetId: Long, token: String)

    fun sendRequest(targetId: Long, mediaId: String, operatorId: Int, lat: Double, lng: Double, videoFormat: Int, token: String)
}
