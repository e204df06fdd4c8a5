/*
 * Keeps video streaming settings per unit, and optionally per channel, with sync writing back the
 * matching UnitStreamsSettings. It also holds global values for audio, recording and mute, and
 * encoding values such as bitrate, frame rate and resolution.
 */
package app.api

import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

interface StreamSettingsRepository {
    fun getStreamServer(): String

    /**
     * Overloaded with and without a channel; the two sync overloads mirror this pair.
     */
    fun getStreamsSettings(unitId: Long): UnitStreamsSettings

    fun getStreamsSettings(unitId: Long, channel: String): UnitStreamsSettings

    fun getStreamingMap(): Map<Long, Boolean>

    fun sync(unitId: Long, settings: UnitStreamsSettings)

    fun sync(unitId: Long, channel: String, settings: UnitStreamsSettings)

    val isStreamingEnabled: Boolean

    val isAudioEnabled: Boolean

    fun setAudioEnabled(enabled: Boolean)

    fun setRecording(recording: Boolean)

    val isRecordEnabled: Boolean

    fun setStreamMuted(isMuted: Boolean)

    fun isMuted(): Boolean

    fun clear()

    fun logout()

    fun setVideoBuffer(value: Int)

    fun setStreamingBitrate(bitrate: Int)

    fun setFrameRate(frameRate: Int)

    fun setResolution(resolution: Int)

    fun setQuality(quality: Int)

    // The same as setStreamMuted and logout, under the names the migration calls them
    fun setMuted(muted: Boolean) = setStreamMuted(muted)

    /**
     * Overriding logout also changes resetStreams, since the default only delegates.
     */
    fun resetStreams() = logout()
}
