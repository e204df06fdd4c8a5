package app.video

import app.api.SessionStore
import app.api.UnitRepository
import app.api.VideoRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError

/**
 * Fetches video files within a time range through the video repository, with the session language
 * code. The result is wrapped as Right. The window and a deadline come from setArguments, and run
 * dereferences all three with !!, so calling run before setArguments throws NullPointerException.
 */
class GetVideoRecordsUseCase(
    private val videoRepository: VideoRepository,
    private val itemRepository: UnitRepository,
    private val sessionRepository: SessionStore
) : UseCase<VideoRecords>() {

    private var startTime: Long? = null
    private var endTime: Long? = null
    private var lastTime: Long? = null

    override suspend fun run(): Either<UseCaseError, VideoRecords> =
            videoRepository.getVideoFiles(
                    startTime!!, endTime!!, lastTime!!, sessionRepository.getLanguageCode()).asRight()

    /**
     * The deadline is stored as lastTime and passed third, after startTime and endTime.
     */
    fun setArguments(startTime: Long, endTime: Long, deadline: Long): GetVideoRecordsUseCase {
        this.startTime = startTime
        this.endTime = endTime
        lastTime = deadline
        return this
    }
}
