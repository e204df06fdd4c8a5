/*
 * Forwards up to five optional stream settings to the repository. setParams stores them, and run
 * calls the matching setter for each non-null value in field order, from recording to
 * audioEnabled. When every value is null, run calls resetStreams instead.
 */
package app.interactor

import app.api.AnalyticsTracker
import app.api.StreamSettingsRepository
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

internal class SettingsUpdateUseCase(
    private val repository: StreamSettingsRepository,
    private val analyticsRepository: AnalyticsTracker
) : UseCase<Any>() {

    /**
     * setParams replaces all five fields, so an argument left out becomes null and is skipped on
     * the next run.
     */
    private var recording: Boolean? = null
    private var frameRate: Int? = null
    private var quality: Int? = null
    private var resolution: Int? = null
    private var audioEnabled: Boolean? = null

    override suspend fun run(): Either<PasswordChangeResult, Any> {
        recording?.let { repository.setRecording(it) }
        frameRate?.let { repository.setFrameRate(it) }
        quality?.let { repository.setQuality(it) }
        resolution?.let { repository.setResolution(it) }
        audioEnabled?.let { repository.setAudioEnabled(it) }
        // Example: setParams() with no arguments makes all five null, so run only resets streams.
        if (recording == null && frameRate == null && quality == null && resolution == null && audioEnabled == null) {
            repository.resetStreams()
        }
        return asRight(Unit)
    }

    fun setParams(
        recording: Boolean? = null,
        frameRate: Int? = null,
        quality: Int? = null,
        resolution: Int? = null,
        audioEnabled: Boolean? = null
    ) = apply {
        this.recording = recording
        this.frameRate = frameRate
        this.quality = quality
        this.resolution = resolution
        this.audioEnabled = audioEnabled
    }
}
