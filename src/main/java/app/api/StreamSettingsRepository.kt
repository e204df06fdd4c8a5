package app.api

import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

interface StreamSettingsRepository {
    val streamServer: String

    fun getStreamsSettings(unitId: Long): UnitStreamsSettings

    fun getStreamsSettings(unitId: Long, channel: String): UnitStreamsSettings

    fun getStreamingMap(): Map<Long, Boolean>

    fun sync(unitId: Long, settings: UnitStreamsSettings)

    fun sync(unitId: Long, channel: String, settings: UnitStreamsSettings)

    val isVideoEnabled: Boolean

    val isAudioEnabled: Boolean

    fun setAudioEnabled(enabled: Boolean)

    fun setRecordEnabled(enabled: Boolean)

    val isRecordEnabled: Boolean

    fun setStreamMuted(isMuted: Boolean)

    fun isStreamMuted(): Boolean

    fun clear()

    fun logout()

    fun setVideoBuffer(value: Int)

    fun setStreamingBitrate(bitrate: Int)

    fun setFps(fps: Int)

    fun setResolution(resolution: Int)

    fun setAudioBitrate(bitrate: Int)
}
