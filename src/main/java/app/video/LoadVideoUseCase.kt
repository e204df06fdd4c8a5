package app.video

import app.api.SessionStore
import app.api.VideoRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError

/**
 * Requests a video URL for a unit, time and stream channel index, with the session language code,
 * and returns it as Right.
 */
class LoadVideoUseCase(
    private val videoRepository: VideoRepository,
    private val sessionRepository: SessionStore
) : UseCase<String>() {

    private var unitId: Long? = null
    private var index = 0
    private var time: Long? = null

    /**
     * unitId and time are passed without !!. Before setArguments they are null and index is 0.
     */
    override suspend fun run(): Either<UseCaseError, String> =
        videoRepository.getVideoUrl(unitId, time, index, sessionRepository.getLanguageCode()).asRight()

    /**
     * time defaults to null; streamChId is stored as index.
     */
    fun setArguments(time: Long? = null, id: Long, streamChId: Int): LoadVideoUseCase {
        this.unitId = id
        this.time = time
        this.index = streamChId
        return this
    }
}
