/*
 * Serves stream and video settings by reading and writing values held in the session store and the
 * app settings store. Each effective change is announced through the event listener. Every setter
 * except setStreamingBitrate compares the new value with the stored one first, so an unchanged
 * value stores nothing and posts no event. Three setters (bitrate, recording and buffer size) also
 * queue a key-value pair in pendingSettings. logout sends that queue to the monitoring remote in
 * one update and then empties it.
 */
package app.repository

import android.content.Context
import app.analytics.AnalyticsApi
import app.api.StreamSettingsRepository
import app.event.EventListener
import app.event.EventType
import app.features.FeatureFlags
import app.mapper.toUnitStreamsSettings
import app.maps.MapProvider
import app.monitor.MonitoringRemote
import app.notification2.toUnitStreamsSettingsData
import app.session2.SessionContract
import app.settings2.AppSettingsLocal
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import app.config.EndpointConfig
import settings.PropertyKey as SettingKey

class VideoSettingsRepository(private val context: Context,
                              private val sessionLocal: SessionContract,
                              private val appSettingsLocal: AppSettingsLocal,
                              private val batchRemote: MonitoringRemote,
                              private val eventObservable: EventListener,
                              private val analyticsApi: AnalyticsApi
) : StreamSettingsRepository {

    // Settings changed locally that are sent to the server on the next flush
    private val pendingSettings = mutableMapOf<String, String>()

    /**
     * Falls back to a default UnitStreamsSettings when the session has nothing stored for the
     * unit.
     */
    override fun getStreamsSettings(unitId: Long): UnitStreamsSettings {
        return sessionLocal.getUnitStreamsSettings(unitId)?.toUnitStreamsSettings() ?: UnitStreamsSettings()
    }

    override val isStreamingEnabled: Boolean get() = sessionLocal.isStreamingEnabled

    override fun getStreamServer(): String = sessionLocal.streamServer

    /**
     * Uses the same fallback, but looks the settings up by unit and file timestamp.
     */
    override fun getStreamsSettings(unitId: Long, fileTimestamp: String): UnitStreamsSettings {
        return sessionLocal.getStreamSettingsFor(unitId, fileTimestamp)?.toUnitStreamsSettings() ?: UnitStreamsSettings()
    }

    override val isRecordEnabled: Boolean get() = sessionLocal.isRecording

    /**
     * A missing flag value counts as 0, which gives false. Otherwise the result is true only when
     * bit 0x00200000 is set: 0x00200001 gives true and 0x00100000 gives false.
     */
    override fun isMuted(): Boolean {
        val masks = sessionLocal.streamFlags ?: 0L
        return (masks and 0x00200000L) == 0x00200000L
    }

    override fun setQuality(quality: Int) {
        if (appSettingsLocal.getMapType() != quality) {
            appSettingsLocal.setMapType(quality)
            eventObservable.notify(EventType.SETTINGS_UPDATE)
        }
    }

    /**
     * The queue is cleared only after updateUserSettings returns, so if that call throws, the
     * entries stay queued.
     */
    override fun logout() {
        if (pendingSettings.isNotEmpty()) {
            batchRemote.updateUserSettings(sessionLocal.userId, pendingSettings, sessionLocal.sid)
            eventObservable.notify(EventType.SETTINGS_UPDATE)
            pendingSettings.clear()
        }
    }

    /**
     * The analytics event fires on every call with a code that MapProvider recognizes, even when
     * the bitrate is unchanged.
     */
    override fun setStreamingBitrate(bitrate: Int) {
        if (MapProvider.isKnownCode(bitrate)) {
            analyticsApi.postEvent("jalberix_maps")
        }

        if (sessionLocal.bitrate != bitrate) {
            sessionLocal.bitrate = bitrate
            // The value is queued under a fixed key and reaches the server only at logout.
            pendingSettings["m_ml"] = bitrate.toString()
            eventObservable.notify(EventType.SETTINGS_UPDATE)
        }
    }

    override fun setFrameRate(frameRate: Int) {
        if (appSettingsLocal.getBlockScreenMode() != frameRate) {
            appSettingsLocal.setBlockScreenMode(frameRate)
            eventObservable.notify(EventType.SETTINGS_UPDATE)
        }
    }

    override fun setRecording(recording: Boolean) {
        if (sessionLocal.recording != recording) {
            sessionLocal.recording = recording
            // The recording value is queued as "1" or "0" through toFlagString.
            pendingSettings["m_gia"] = recording.toFlagString()
            eventObservable.notify(EventType.SETTINGS_UPDATE)
        }
    }

    override val isAudioEnabled: Boolean get() = isMuted() && FeatureFlags.hasDriverAccess()

    /**
     * Unlike the timestamped sync, this one posts VIDEO_SETTINGS_UPDATED after saving.
     */
    override fun sync(unitId: Long, settings: UnitStreamsSettings) {
        sessionLocal.saveUnitStreamsSettings(unitId, settings.toUnitStreamsSettingsData())
        eventObservable.notify(EventType.VIDEO_SETTINGS_UPDATED)
    }

    /**
     * Marks streams as cleared and sets the geofence setting on, then posts one SETTINGS_UPDATE.
     * Nothing is queued for the server.
     */
    override fun clear() {
        sessionLocal.setStreamsCleared(true)
        appSettingsLocal.setGeofenceEnabled(true)
        eventObservable.notify(EventType.SETTINGS_UPDATE)
    }

    /**
     * Returns an empty map unless bit 0x02000000 is set in the stream flags. Otherwise each
     * channel id maps to whether its own flags carry that bit, so channel flags {5: 0x02000001, 6:
     * 0x1} give {5: true, 6: false}.
     */
    override fun getStreamingMap(): Map<Long, Boolean> {
        val channels = mutableMapOf<Long, Boolean>()
        val masks = sessionLocal.streamFlags ?: 0L
        val isStreamingEnabled = (masks and 0x02000000L) == 0x02000000L

        if (isStreamingEnabled) {
            val flags = sessionLocal.getChannelFlags()
            flags.forEach {
                channels[it.key] = (it.value and 0x02000000L) == 0x02000000L
            }
        }

        return channels
    }

    override fun setStreamMuted(muted: Boolean) {
        if (appSettingsLocal.isDebugMode() != muted) {
            appSettingsLocal.setDebugMode(muted)
            eventObservable.notify(EventType.SETTINGS_UPDATE)
        }
    }

    /**
     * Stores the settings for this file timestamp and posts no event.
     */
    override fun sync(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettings) {
        sessionLocal.updateStreamSettings(unitId, fileTimestamp, settings.toUnitStreamsSettingsData())
    }

    override fun setVideoBuffer(bufferSize: Int) {
        if (sessionLocal.bufferSize != bufferSize) {
            sessionLocal.bufferSize = bufferSize
            // The buffer size is queued under the key taken from SettingKey.MAP_SETTINGS.
            pendingSettings[SettingKey.MAP_SETTINGS.key] = bufferSize.toString()
            eventObservable.notify(EventType.SETTINGS_UPDATE)
        }
    }

    override fun setAudioEnabled(enabled: Boolean) {
        // The stored value is keyed by user id and the current server URL, so it can differ
        // between servers.
        val isExpanded = appSettingsLocal.isUnitHidden(sessionLocal.userId, EndpointConfig.getServerUrl())
        if (isExpanded != enabled) {
            appSettingsLocal.setUnitHidden(sessionLocal.userId, EndpointConfig.getServerUrl(), enabled)
            eventObservable.notify(EventType.SETTINGS_UPDATE)
        }
    }

    override fun setResolution(resolution: Int) {
        if (appSettingsLocal.getRefreshInterval() != resolution) {
            appSettingsLocal.setRefreshInterval(resolution)
            eventObservable.notify(EventType.SETTINGS_UPDATE)
        }
    }

    /**
     * Encodes a flag for the pending server settings, "1" for true and "0" for false.
     */
    private fun Boolean.toFlagString(): String {
        return if (this) "1" else "0"
    }
}
